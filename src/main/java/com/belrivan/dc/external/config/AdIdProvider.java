/*
 * Resolves the ad unit or placement ID string for a GgclBean from its partner, position or style
 * fields. getAdId switches on the partner code and hands off to a per-network helper. That helper
 * switches on position, or on style for the mopub code, and returns either a literal or an
 * AdUnitIds field. An unmatched partner or position gives null, so callers must handle null. The
 * class keeps no state of its own, and the only mutable input is the set of AdUnitIds fields, read
 * at call time.
 */
package com.belrivan.dc.external.config;

import com.belrivan.dc.internal.db.GgclBean;

/**
 * 广告id决策配置类，每个广告位 哪个广告源 哪个id
 */
public class AdIdProvider {
    /**
     * Example: a bean with partner 15 and position 24 goes to getAppnextUnitId and returns
     * AdUnitIds.phoneUnitId. Partner codes that AdAnalytics.networkName also knows, such as 8, 9,
     * 12 and 13, have no case here and return null.
     */
    public static String getAdId(GgclBean bean) {
        switch (bean.partner) {
            case 1: // ziyou
                return getZiyouAdId(bean);

            case 2: // fb
                return getFacebookPlacementId(bean);

            case 3: // admob
                return getAdmobLegacyId(bean);

            case 11: // adx
                return getAdmobUnitId(bean);

            case 14: // mopub
                return getMopubUnitId(bean);

            case 15: // appnext
                return getAppnextUnitId(bean);

            default:
                return null;
        }
    }

    /**
     * Reads the AdUnitIds fields on every call, so reassigning one of those static fields changes
     * the result of the next lookup. Position 2002 has no case here and returns null.
     */
    private static String getAppnextUnitId(GgclBean bean) {
        switch (bean.position) {
            case 1: // 主界面
            case 3: // pb
            case 4: // jc
                return AdUnitIds.mainUnitId;
            case 6: // 快速启动
            case 7: // 锁屏
            case 8: // appclean
            case 9: // 解锁
            case 13: // applock
            case 21: // 短信关闭
            case 20: // 电话关闭
            case 22: // wifi关闭
            case 23: // weather 关闭
            case 40: // 视频关闭
            case 42: // 照相机关闭
            case 44: // 截屏关闭
            case 46: // 充电关闭
            case 2001: // 锁屏消息
            case 2004: // 退出
                return AdUnitIds.generalUnitId;

            case 10: // 闪屏页
            case 11: // 完成页
            case 12: // 应用管理
            case 14: // 完成页返回
                return AdUnitIds.splashUnitId;

            case 25: // 中间返回
            case 26: // 短信中间返回
            case 27: // wifi中,返回结果
            case 24: // 天气中间返回
            case 43: // 照相机中，返回结果
            case 41: // 视频中，返回结果
            case 45: // 截屏中，返回结果
            case 47: // 充电中，返回结果
            case 2003: // 启动
                return AdUnitIds.phoneUnitId;

            case 28: // 清理动画页
            case 29: // 清理结果页
            case 30: // 加速动画页
            case 31: // 加速结果页
            case 32: // Splash底部banner
                return AdUnitIds.animUnitId;
        }
        return null;
    }

    /**
     * Many positions share an ID. For example, 3, 22, 28–32, 40, 42, 44, 46, 2001, 2002 and 2004
     * all resolve to the same string, and 10 and 12 share another. Any unlisted position, such as
     * 2, returns null.
     */
    private static String getAdmobUnitId(GgclBean bean) {
        switch (bean.position) {
            case 1: // 主界面
                return "YOUR_ADX_UNIT_ID_1";
            case 3: // pb
                return "YOUR_ADX_UNIT_ID_2";
            case 4: // jc
                return "YOUR_ADX_UNIT_ID_3";

            case 6: // 快速启动
                return "YOUR_ADX_UNIT_ID_4";

            case 7: // 锁屏
            case 20: // 电话关闭
            case 21: // 短信关闭
            case 23: // 天气关闭
                return "YOUR_ADX_UNIT_ID_5";

            case 8: // appclean
                return "YOUR_ADX_UNIT_ID_6";

            case 9: // 解锁
                return "YOUR_ADX_UNIT_ID_7";

            case 10: // 闪屏页
                return "YOUR_ADX_UNIT_ID_8";

            case 11: // 完成页
            case 14: // 完成页返回
                return "YOUR_ADX_UNIT_ID_9";

            case 12: // 应用管理
                return "YOUR_ADX_UNIT_ID_8";

            case 13: // applock
                return "YOUR_ADX_UNIT_ID_10";

            case 25: // 中间返回
            case 26: // 短信中间返回
            case 24: // 天气中间返回
            case 27: // wifi中,返回结果
            case 2003: // app进入广告
                return "YOUR_ADX_UNIT_ID_11";

            case 28:// 清理页面
            case 29:// 清理完成页面
            case 30:// 加速页面
            case 31:// 加速完成页面
            case 32: // Splash底部banner
                return "YOUR_ADX_UNIT_ID_2";

            case 22: // wifi关闭
            case 2001: // 锁屏消息
            case 2002: // 通知栏消息广告
            case 2004: // app退出广告
                return "YOUR_ADX_UNIT_ID_2";

            case 42: // 拍照
            case 40: // 视频
            case 44: // 截屏
            case 46: // 充电
                return "YOUR_ADX_UNIT_ID_2";

            case 43: // 拍照
            case 41: // 视频
            case 45: // 截屏
            case 47: // 充电
                return "YOUR_ADX_UNIT_ID_12";
        }
        return null;
    }

    /**
     * Ignores position entirely: a style of 4 selects the first ID, and every other style,
     * including unknown values, selects the second. This is the only helper here that never
     * returns null.
     */
    private static String getMopubUnitId(GgclBean bean) {
        if (bean.style == 4) {
            return "YOUR_MOPUB_UNIT_ID_1";
        } else {
            return "YOUR_MOPUB_UNIT_ID_2";
        }
    }

    /**
     * Every listed position returns the same value, so this switch only separates known positions
     * from unknown ones, such as 2 or 5, which get null.
     */
    private static String getZiyouAdId(GgclBean bean) {
        switch (bean.position) {
            case 1:
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 2001: // 锁屏消息
            case 2002: // 通知栏消息广告
            case 2003:
            case 2004:
                return "";

            case 6:
            case 7:
            case 8:
            case 9:
                return "";
        }
        return null;
    }

    /**
     * All listed positions return the same value. Positions 25–32, 40–47 and any other unlisted
     * value return null.
     */
    private static String getAdmobLegacyId(GgclBean bean) {
        switch (bean.position) {
            // 主图
            case 1:
                return "";

            case 3:
            case 20: // 电话关闭
            case 21: // 短信关闭
            case 22: // wifi
            case 23: // 天气
            case 2001: // 锁屏消息
            case 2002:
            case 2004:
                return "";

            case 4:
                return "";

            case 6: // 快速启动
                return "";

            case 7: // 锁屏
                return "";

            case 8: // appclean
                return "";

            case 9: // 解锁
                return "";

            case 10:
            case 11:
            case 12:
            case 14:
            case 24: // 天气中间返回
            case 2003:
                return "";

            case 13: // applock
                return "";
        }
        return null;
    }

    /**
     * Positions 3, 20–23, 2001, 2002 and 2004 share one ID, and 10, 12, 24 and 2003 share another.
     * Positions 25–27 and 40–47 have no case and return null.
     */
    private static String getFacebookPlacementId(GgclBean bean) {
        switch (bean.position) {
            // 主图
            case 1:
                return "YOUR_FB_PLACEMENT_ID_1";

            case 3: // pb
            case 20: // 电话关闭
            case 21: // 短信关闭
            case 22: // wifi关闭
            case 23: // 天气关闭
            case 2001: // 锁屏消息
            case 2002: // 通知栏消息广告
            case 2004: // app退出广告
                return "YOUR_FB_PLACEMENT_ID_2";

            case 4: // jc
                return "YOUR_FB_PLACEMENT_ID_3";

            case 6: // 快速启动
                return "YOUR_FB_PLACEMENT_ID_4";

            case 7: // 锁屏
                return "";

            case 8: // appclean
                return "YOUR_FB_PLACEMENT_ID_4";

            case 9: // 解锁
                return "YOUR_FB_PLACEMENT_ID_3";

            case 10: // 闪屏页
            case 24: // 天气中间返回
            case 2003: // app进入广告
                return "YOUR_FB_PLACEMENT_ID_5";

            case 11: // 完成页
            case 14: // 完成页返回
                return "YOUR_FB_PLACEMENT_ID_6";

            case 12: // 应用管理
                return "YOUR_FB_PLACEMENT_ID_5";

            case 13: // applock
                return "";

            // 清理动画页
            // 清理结果页
            // 加速动画页
            // 加速结果页
            // Splash底部banner
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                // These five positions resolve to the same ID as position 1.
                return "YOUR_FB_PLACEMENT_ID_1";
        }
        return null;
    }
}
