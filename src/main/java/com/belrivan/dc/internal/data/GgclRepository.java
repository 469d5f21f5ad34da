package com.belrivan.dc.internal.data;

import com.ralvanix.android.clean.common.util.CommonUtils;
import com.belrivan.dc.external.config.AdBeanFactory;
import com.belrivan.dc.external.config.AdIdProvider;
import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.db.GgclBean;
import com.belrivan.dc.internal.db.OrmDBHelper;

import java.util.ArrayList;

/**
 * 从GgclBean转换为AdConfig
 *
 */
public class GgclRepository {
    private static AdConfig toDescriptor(GgclBean bean) {
        AdConfig descriptor = new AdConfig();
        descriptor.setPosition(bean.position);
        descriptor.setPartner(bean.partner);
        // AdFactory reads the format as the type and the partner as the style
        descriptor.setType(bean.style);
        descriptor.setStyle(bean.partner);

        // 如果广告ID无效
        String tag = bean.tag;
        if (CommonUtils.isEmpty(tag))
            tag = AdIdProvider.getAdId(bean);

        descriptor.setTag(tag);
        return descriptor;
    }

    public static ArrayList<GgclBean> loadGgclBeans(int position) {
        ArrayList<GgclBean> ggclList = null;
        try {
            ggclList = OrmDBHelper.getHelper().getGgclDao().getGgclListByPriority(position);
            if (ggclList == null || ggclList.size() <= 0) {
                ggclList = AdBeanFactory.createBeansForPosition(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ggclList = null;
        }

        return ggclList;
    }

    public static ArrayList<AdConfig> loadDescriptors(int position) {
        ArrayList<GgclBean> beans = loadGgclBeans(position);
        if (beans == null)
            return null;

        ArrayList<AdConfig> result = new ArrayList<AdConfig>();
        for (GgclBean bean : beans) {
            result.add(toDescriptor(bean));
        }

        return result;
    }
}
