/*
 * Declares an empty class; nothing is stored or computed.
 */
package com.valradex.all.model;

public class PushMsgItemAps {
}
