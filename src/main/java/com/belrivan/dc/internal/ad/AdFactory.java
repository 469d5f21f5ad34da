/*
 * Maps an AdConfig to the view holder that renders it, first by its type (1 to 4) and then by its
 * style. Each type has its own private switch, and several style numbers share one holder class.
 * Any type or style without a case leaves the result null, so callers must handle a null holder.
 */
package com.belrivan.dc.internal.ad;

import com.google.android.gms.ads.AdSize;
import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.ad.base.AdViewHolder;
import com.belrivan.dc.internal.ad.view.BannerHolder;
import com.belrivan.dc.internal.ad.view.Style1Holder;
import com.belrivan.dc.internal.ad.view.Type1Style2Holder;
import com.belrivan.dc.internal.ad.view.Type3Style14Holder;
import com.belrivan.dc.internal.ad.view.Type3Style15Holder;
import com.belrivan.dc.internal.ad.view.Type3Style2Holder;
import com.belrivan.dc.internal.ad.view.Type3Style3Holder;
import com.belrivan.dc.internal.ad.view.Type4Style14Holder;
import com.belrivan.dc.internal.ad.view.Type4Style15Holder;
import com.belrivan.dc.internal.ad.view.Type4Style2Holder;
import com.belrivan.dc.internal.ad.view.Type4Style3Holder;

public class AdFactory {

	/**
	 * Dispatches on the type alone; a type outside 1 to 4 returns null without the style ever
	 * being read.
	 */
	public static AdViewHolder create(AdConfig config) {

		AdViewHolder holder = null;

		switch(config.getType()) {

		case 1:
			holder = createType1(config);
			break;

		case 2:
			holder = createType2(config);
			break;

		case 3:
			holder = createType3(config);
			break;

		case 4:
			holder = createType4(config);
			break;
		}
		return holder;
	}

	/**
	 * Type 3 example: style 9 gives Type3Style3Holder and style 12 gives Type3Style2Holder. Style
	 * 11 has no case here and returns null, unlike type 4.
	 */
	private static AdViewHolder createType3(AdConfig config) {
		AdViewHolder holder = null;
		switch(config.getStyle()) {

		case 1:
			holder = new Style1Holder(config);
			break;

		case 2:
		case 8:
		case 12:
			holder = new Type3Style2Holder(config);
			break;

		case 3:
		case 9:
			holder = new Type3Style3Holder(config);
			break;

		case 14:
			holder = new Type3Style14Holder(config);
			break;

		case 15:
			holder = new Type3Style15Holder(config);
			break;
		}
		return holder;
	}

	private static AdViewHolder createType4(AdConfig config) {
		AdViewHolder holder = null;
		switch(config.getStyle()) {

		case 1:
			holder = new Style1Holder(config);
			break;

		case 2:
		case 8:
		case 12:
			holder = new Type4Style2Holder(config);
			break;

		case 3:
		case 9:
		case 11:
			holder = new Type4Style3Holder(config);
			break;

		case 14:
			holder = new Type4Style14Holder(config);
			break;

		case 15:
			holder = new Type4Style15Holder(config);
			break;
		}
		return holder;
	}

	/**
	 * Type 2 supports only styles 11 and 13, both as a banner holder given the standard
	 * AdSize.BANNER size.
	 */
	private static AdViewHolder createType2(AdConfig config) {
		AdViewHolder holder = null;
		switch(config.getStyle()) {
		
		case 11:
		case 13:
			holder = new BannerHolder(config, AdSize.BANNER);
			break;
		}
		return holder;
	}

	/**
	 * Type 1 has no style-1 case; styles 3, 9, 11 and 13 use the BannerHolder constructor that
	 * takes no explicit size.
	 */
	private static AdViewHolder createType1(AdConfig config) {
		AdViewHolder holder = null;
		switch(config.getStyle()) {

		case 2:
		case 8:
		case 12:
			holder = new Type1Style2Holder(config);
			break;

		case 3:
		case 9:
		case 11:
		case 13:
			holder = new BannerHolder(config);
			break;
		}
		return holder;
	}
}
