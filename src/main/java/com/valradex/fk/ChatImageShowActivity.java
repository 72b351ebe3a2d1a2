/*
 * Shows a single chat image on its own screen. It reads the image key from the launching intent
 * and builds the download address from it. A worker thread fetches the bitmap, then passes it to
 * the main-thread handler through the imageBitmap field and message code 34.
 */
package com.valradex.fk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valradex.all.utils.http.HttpUtils;

public class ChatImageShowActivity extends BaseActivity {

	private String imageUrl;
	private String imageKey;

	private Button backButton;
	private ImageView chatImageShowImageView;
	private Bitmap imageBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_image_show);
		initView();
	}

	public void initView() {
		chatImageShowImageView = (ImageView) findViewById(R.id.chat_image_show_imageView);
		backButton = (Button) findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		// The launching intent must carry extras with an imageKey entry; with no extras at all,
		// getExtras() returns null and this line throws.
		imageKey = (String) intent.getExtras().get("imageKey");

		// The key is appended as given, and the type value is the same for every request.
		imageUrl = "http://images.example/client/image.php?key="
				+ imageKey + "&type=640";

		new Thread() {
			public void run() {
				imageBitmap = HttpUtils.getHttpBitmap(imageUrl);

				Message msgChatImageShow = new Message();
				msgChatImageShow.what = 34;
				// The bitmap field is set before the message is sent, so the handler always reads
				// the finished download.
				handler.sendMessage(msgChatImageShow);
			};
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 34:
				chatImageShowImageView.setImageBitmap(imageBitmap);
				break;
			default:
				break;
			}
		};
	};
}
