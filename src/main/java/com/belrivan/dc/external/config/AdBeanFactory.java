/*
 * Builds the ordered list of GgclBean entries that applies to one numeric ad position.
 * createBeansForPosition picks a group with a switch and hands the new list to one of five private
 * helpers, each of which appends a fixed sequence of entries. A few positions add their entries
 * inline instead. The class shares no state between calls, and a position with no case yields an
 * empty list rather than null.
 */
package com.belrivan.dc.external.config;

import com.belrivan.dc.internal.db.GgclBean;

import java.util.ArrayList;

public class AdBeanFactory {
    /**
     * 创建对应广告位的GgclBean
     *
     * @param position
     *            广告位
     * @return 返回一个List
     */
    public static ArrayList<GgclBean> createBeansForPosition(int position) {
        // Each call creates a new list, so a caller can modify the result without affecting later
        // calls.
        ArrayList<GgclBean> beans = new ArrayList<>();

        // Positions that match no case, such as 2, 5 or 15, leave the switch untouched and the
        // method returns the empty list.
        switch (position) {
            case 1: // 主界面
                addDefaultBeans(beans, position);
                break;
            case 3: // pb
            case 4: // jc
            case 6: // 快速启动
            case 8: // appclean
            case 9: // 解锁
                addBannerBeans(beans, position);
                break;
            case 7: // 锁屏
                beans.add(new GgclBean(position, 0, 1));
                break;
            case 10: // 闪屏页
            case 11: // 完成页
            case 12: // 应用管理
            case 14: // 完成页返回
            case 24: // 天气中间返回
                // For position 10, the finished list holds eleven entries: the six from
                // addInterstitialBeans followed by the five from addAnimBeans, in that order.
                addInterstitialBeans(beans, position);
                // 没有 break，继续添加 addAnimBeans 的广告
            case 28: // 清理动画页
            case 29: // 清理结果页
            case 30: // 加速动画页
            case 31: // 加速结果页
            case 32: // Splash底部banner
                // Positions 28 to 32 enter here directly and get only these five entries.
                addAnimBeans(beans, position);
                break;
            case 13: // applock
            case 20: // 电话关闭
            case 21: // 短信关闭
            case 22: // wifi关闭
            case 23: // 天气关闭
            case 40: // 视频关闭
            case 42: // 拍照关闭
            case 44: // 截屏关闭
            case 46: // 充电关闭
                addNativeBeans(beans, position);
                break;

            case 25: // 中间返回
            case 26: // 短信中，返回结果
            case 27: // wifi中,返回结果
            case 41: // 视频中，返回结果
            case 43: // 拍照中，返回结果
            case 45: // 截屏中，返回结果
            case 47: // 充电中，返回结果
            case 2003: // app进入广告
                // These eight positions all receive the same two entries; only the position value
                // differs between them.
                beans.add(new GgclBean(position, 11, 4));
                beans.add(new GgclBean(position, 15, 4));
                break;
            case 2001: // 锁屏消息
            case 2004: // app退出广告
                beans.add(new GgclBean(position, 11, 1));
                beans.add(new GgclBean(position, 15, 3));
                break;
            case 2002: // 通知栏消息
                beans.add(new GgclBean(position, 1, 3));
                break;
        }

        return beans;
    }

    /**
     * Appends six entries in a fixed order. The sequence currently matches addBannerBeans entry
     * for entry, but the two methods are separate, so editing one does not change the other.
     */
    private static void addDefaultBeans(ArrayList<GgclBean> beans, int position) {
        beans.add(new GgclBean(position, 11, 1));
        beans.add(new GgclBean(position, 3, 3));
        beans.add(new GgclBean(position, 15, 3));
        beans.add(new GgclBean(position, 14, 3));
        beans.add(new GgclBean(position, 1, 3));
        beans.add(new GgclBean(position, 2, 3));
    }

    private static void addBannerBeans(ArrayList<GgclBean> beans, int position) {
        beans.add(new GgclBean(position, 11, 1));
        beans.add(new GgclBean(position, 3, 3));
        beans.add(new GgclBean(position, 15, 3));
        beans.add(new GgclBean(position, 14, 3));
        beans.add(new GgclBean(position, 1, 3));
        beans.add(new GgclBean(position, 2, 3));
    }

    /**
     * This set is the banner sequence without its (3, 3) and (2, 3) entries, so it holds four
     * entries.
     */
    private static void addNativeBeans(ArrayList<GgclBean> beans, int position) {
        beans.add(new GgclBean(position, 11, 1));
        beans.add(new GgclBean(position, 15, 3));
        beans.add(new GgclBean(position, 14, 3));
        beans.add(new GgclBean(position, 1, 3));
    }

    /**
     * Every entry here uses 4 as its last argument, which no other helper does.
     */
    private static void addInterstitialBeans(ArrayList<GgclBean> beans, int position) {
        beans.add(new GgclBean(position, 2, 4));
        beans.add(new GgclBean(position, 11, 4));
        beans.add(new GgclBean(position, 15, 4));
        beans.add(new GgclBean(position, 3, 4));
        beans.add(new GgclBean(position, 14, 4));
        beans.add(new GgclBean(position, 1, 4));
    }

    /**
     * All entries use 3 as their last argument except the 11 entry, which uses 2.
     */
    private static void addAnimBeans(ArrayList<GgclBean> beans, int position) {
        beans.add(new GgclBean(position, 2, 3));
        beans.add(new GgclBean(position, 11, 2));
        beans.add(new GgclBean(position, 15, 3));
        beans.add(new GgclBean(position, 14, 3));
        beans.add(new GgclBean(position, 1, 3));
    }
}
