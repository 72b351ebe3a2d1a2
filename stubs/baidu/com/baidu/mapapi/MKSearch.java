// 百度地图SDK中同名类的替身，为本项目编写（注册表中没有该SDK）。
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：只实现反地理编码。在同目录的地名表gazetteer.txt中找离查询点最近的地点（大圆距离），
 * 超过50公里则返回错误号100。结果在主线程回调。
 */
public class MKSearch {

	/** 附近没有已知地点 */
	public static final int ERROR_NO_RESULT = 100;
	/** 最近地点超过此距离（公里）即视为没有结果 */
	private static final double MAX_DISTANCE_KM = 50;
	private static final double EARTH_RADIUS_KM = 6371.0;

	private static List<Place> gazetteer;

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/** 发起反地理编码；结果经listener.onGetAddrResult在主线程返回。 */
	public int reverseGeocode(final GeoPoint point) {
		final MKSearchListener l = listener;
		double lat = point.getLatitudeE6() / 1E6;
		double lon = point.getLongitudeE6() / 1E6;
		Place nearest = null;
		double best = Double.MAX_VALUE;
		// The nearest place comes from the local gazetteer.txt file, without any network request,
		// unlike Baidu's SDK, whose reverse geocoding queries Baidu's online service. A point more
		// than 50 km from every listed place gets null info and error 100.
		for (Place p : gazetteer()) {
			double d = distanceKm(lat, lon, p.lat, p.lon);
			if (d < best) {
				best = d;
				nearest = p;
			}
		}
		final MKAddrInfo info;
		final int error;
		if (nearest == null || best > MAX_DISTANCE_KM) {
			info = null;
			error = ERROR_NO_RESULT;
		} else {
			info = new MKAddrInfo();
			info.addressComponents.province = nearest.province;
			info.addressComponents.city = nearest.city;
			info.addressComponents.district = nearest.district;
			info.addressComponents.street = nearest.street;
			info.addressComponents.streetNumber = nearest.streetNumber;
			error = 0;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onGetAddrResult(info, error);
			}
		});
		return 0;
	}

	/** 两点间的大圆距离（公里，haversine公式） */
	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/** 地名表只读一次：纬度、经度、省、市、区、街道、门牌号，以制表符分隔，#开头为注释 */
	private static synchronized List<Place> gazetteer() {
		if (gazetteer == null) {
			gazetteer = new ArrayList<Place>();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					MKSearch.class.getResourceAsStream("gazetteer.txt"), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					if (!line.startsWith("#")) {
						String[] f = line.split("\t", -1);
						gazetteer.add(new Place(Double.parseDouble(f[0]), Double.parseDouble(f[1]),
								f[2], f[3], f[4], f[5], f[6]));
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException("gazetteer.txt", e);
			}
		}
		return gazetteer;
	}

	/** 地名表中的一个地点 */
	private static class Place {
		final double lat;
		final double lon;
		final String province;
		final String city;
		final String district;
		final String street;
		final String streetNumber;

		Place(double lat, double lon, String province, String city, String district,
				String street, String streetNumber) {
			this.lat = lat;
			this.lon = lon;
			this.province = province;
			this.city = city;
			this.district = district;
			this.street = street;
			this.streetNumber = streetNumber;
		}
	}
}
