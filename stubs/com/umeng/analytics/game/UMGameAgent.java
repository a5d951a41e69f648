/* Stand-in for the analytics library's game agent (com.umeng.analytics.game; the library and its server can't be had here): it keeps each call it is given. */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {

    public static void init(Context context) {
        MobclickAgent.calls.add("game.init");
    }

    public static void pay(double money, double coin, int source) {
        MobclickAgent.calls.add("game.pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        MobclickAgent.calls.add("game.pay " + money + " " + item + " " + number + " " + price + " " + source);
    }

    public static void startLevel(String level) {
        MobclickAgent.calls.add("game.startLevel " + level);
    }

    public static void finishLevel(String level) {
        MobclickAgent.calls.add("game.finishLevel " + level);
    }

    public static void failLevel(String level) {
        MobclickAgent.calls.add("game.failLevel " + level);
    }

    public static void bonus(double coin, int trigger) {
        MobclickAgent.calls.add("game.bonus " + coin + " " + trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        MobclickAgent.calls.add("game.bonus " + item + " " + number + " " + price + " " + trigger);
    }

    public static void use(String item, int number, double price) {
        MobclickAgent.calls.add("game.use " + item + " " + number + " " + price);
    }

    public static void buy(String item, int number, double price) {
        MobclickAgent.calls.add("game.buy " + item + " " + number + " " + price);
    }

    public static void setPlayerLevel(int level) {
        MobclickAgent.calls.add("game.setPlayerLevel " + level);
    }
}
