/*
 * Maps infrared remote function keys, which are short strings such as "power", "hdmi1" or "fm/am",
 * to Android UI resources. Nine static arrays list the keys grouped by keypad or device kind, and
 * the lookup methods turn one key into a string resource id for its button label or a drawable
 * resource id for its icon. getBtnNameByFunction and getDrwableByFunction are the base switch
 * tables. getLampButtonName, getCommonPanelBtnName and getCommonPanelDrawable special-case "power"
 * and delegate every other key to them. Keys match exactly and case-sensitively, an unmatched key
 * falls to a switch default instead of failing, and no call order or shared mutable state is
 * involved.
 */
package cn.com.broadlink.unify.app.android_ir.constants;

import cn.com.broadlink.unify.app.R;

/**
 * Every member is static, and each method's result depends only on its arguments, so the lookups
 * can be called from anywhere in any order.
 */
public class IrFunctionConstant {

    /**
     * Twelve keys: the digits 1 to 9, then "dot", "0" and "playback". This puts "0" at index 10
     * and "dot" at index 9, so code that reads this array by position must not assume an index
     * equals its digit. Every entry here has both a label case and an icon case below.
     */
    public static final String[] NUM_FUNCTION           = {
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9",
            "dot",
            "0",
            "playback"
    };

    /**
     * Transport keys. Their labels and icons have cases in getBtnNameByFunction and
     * getDrwableByFunction.
     */
    public static final String[] MEDIA_FUNCTION         = {
            "fast_backward",
            "play",
            "fast_forward",
            "previous",
            "pause",
            "next",
            "stop"
    };

    /**
     * Each of these 26 keys has a label case in getBtnNameByFunction. Only "next", "previous" and
     * "red" have their own case in getDrwableByFunction, so any icon for the rest comes from that
     * method's default.
     */
    public static final String[] TV_EXTENDS_FUNCTION = {
            "exit",
            "next",
            "previous",
            "info",
            "screen",
            "red",
            "green",
            "blue",
            "yellow",
            "guide",
            "fav",
            "usb",
            "hdmi",
            "hdmi1",
            "hdmi2",
            "hdmi3",
            "hdmi4",
            "vga",
            "tv",
            "picture_mode",
            "audio_mode",
            "sub",
            "3d",
            "picture_in_picture",
            "search",
            "av"
    };

    /**
     * All 18 keys have label cases. None of them has a case in getDrwableByFunction, so each one
     * resolves to that method's default drawable until a case is added.
     */
    public static final String[] STB_EXTENDS_FUNCTION = {
            "exit",
            "info",
            "guide",
            "fav",
            "picture_mode",
            "audio_mode",
            "sub",
            "3d",
            "picture_in_picture",
            "search",
            "video_on_demand",
            "track",
            "set",
            "live_broadcast",
            "local",
            "music",
            "previous_page",
            "next_page"
    };

    /**
     * Every key here has a label case. Note "tv_av", whose label resource is
     * common_function_signal_source rather than a name derived from the key. Among these keys only
     * "stop" and "tv_av" have their own icon cases.
     */
    public static final String[] PROJECTOR_EXTENDS_FUNCTION = {
            "rise",
            "decline",
            "stop",
            "guide",
            "fav",
            "sub",
            "hdmi",
            "hdmi1",
            "hdmi2",
            "hdmi3",
            "hdmi4",
            "tv_av",
            "3d",
            "zoom_in",
            "zoom_out",
            "keystore_corr",
            "picture_mode",
            "audio_mode",
            "focus_increase",
            "focus_decreas",
            "computer"
    };

    /**
     * "power" here gets its label from getLampButtonName, which replaces the generic power string
     * with the lamp one. getBtnNameByFunction also has label cases for "light_warm1" to
     * "light_warm10", but none of this class's arrays lists those keys. Icon cases exist for
     * power, on, off, orange, white, purple, red and timer.
     */
    public static final String[] LAMP_FUNCTIONS = {
            "power",
            "on",
            "off",
            "orange",
            "white", // 白色
            "purple",
            "red",
            "green",
            "yellow",
            "blue",
            "yellow",
            "light_decrease",
            "light_increase",
            "timer",
            "timer_15",
            "timer_30",
            "timer_60",
            "timer_120",
            "timer_decrease",
            "timer_increase",
            "timer1",
            "timer2",
            "timer3",
            "timer4",
            "timer_off",
            "timer_on",
            "timer_power",
            "brightness1",
            "brightness2",
            "brightness3",
            "brightness4",
            "brightness5",
            "brightness6",
            "brightness7",
            "brightness8",
            "brightness9",
            "brightness10"
    };

    /**
     * Keys must be spelled exactly as the switch cases expect. "windspeed" has no underscore,
     * while "wind_speed1" to "wind_speed4" do, and each spelling hits a different case. Icon cases
     * exist for power, oscillating, windspeed, wind_type, timer, the two wind-speed step keys,
     * menu, mute, on and off.
     */
    public static final String[] FAN_FUNCTIONS = {
            "power",
            "oscillating",
            "windspeed",
            "wind_type",
            "timer",
            "wind_speed_increase",
            "wind_speed_decrease",
            "timer_15",
            "timer_30",
            "timer_60",
            "timer_120",
            "timer_decrease",
            "timer_increase",
            "timer1",
            "timer2",
            "timer3",
            "timer4",
            "timer_cancel",
            "wind_speed1",
            "wind_speed2",
            "wind_speed3",
            "wind_speed4",
            "sleep",
            "reserve",
            "position",
            "anion",
            "menu",
            "mute",
            "on",
            "off"
    };

    /**
     * "playback" appears here and also in NUM_FUNCTION. Both arrays resolve it through the same
     * cases, so it gets one label and one icon wherever it is listed. Icon cases exist for back,
     * stop, next, previous and playback only.
     */
    public static final String[] DVD_EXTENDS_FUNCTION = {
            "back",
            "home",
            "exit",
            "stop",
            "next",
            "previous",
            "playback",
            "fav",
            "usb",
            "picture_mode",
            "audio_mode",
            "sub",
            "3d",
            "search",
            "screen",
            "set",
            "audio",
            "jump",
            "repeat",
            "broadcast"
    };

    /**
     * "fm/am" is the only key here with a slash. Its label resource is common_function_fmam
     * because Android resource names can't contain '/'. Icon cases exist for back, stop, next and
     * previous only.
     */
    public static final String[] AMPLIFIER_EXTENDS_FUNCTION = {
            "back",
            "home",
            "guide",
            "stop",
            "next",
            "previous",
            "info",
            "usb",
            "computer",
            "music",
            "game",
            "aux",
            "network",
            "sleep",
            "stereo",
            "cd",
            "dvd",
            "dolby",
            "fm/am",
            "avr",
            "tm",
            "tmode",
            "prevpreset",
            "tune_up",
            "tune_down",
            "home_thx"
    };

    /**
     * Returns the R.string id for a key's label. Java's String switch compares with equals after a
     * hashCode check, so matching is case-sensitive, and a null argument throws
     * NullPointerException before any case is tried. The result is an id for Resources or
     * TextView, not the text itself.
     */
    public static int getBtnNameByFunction(String function) {
        // Resource names don't always follow the key. "tv_av" maps to signal_source, "timer1" to
        // time1, "hdmi1" to hdmi_1 and "tmode" to t_mode. Find a key's resource through its case,
        // not by deriving the name.
        switch (function) {
            case "power":
                return R.string.common_function_power;
            case "mute":
                return R.string.common_function_mute;
            case "tv_av":
                return R.string.common_function_signal_source;
            case "next":
                return R.string.common_function_next;
            case "back":
                return R.string.common_function_back;
            case "previous":
                return R.string.common_function_previous;
            case "info":
                return R.string.common_function_info;
            case "exit":
                return R.string.common_function_exit;
            case "screen":
                return R.string.common_function_screen;
            case "red":
                return R.string.common_function_red;
            case "guide":
                return R.string.common_function_guide;
            case "green":
                return R.string.common_function_green;
            case "fav":
                return R.string.common_function_fav;
            case "blue":
                return R.string.common_function_blue;
            case "usb":
                return R.string.common_function_usb;
            case "yellow":
                return R.string.common_function_yellow;
            case "hdmi":
                return R.string.common_function_hdmi;
            case "tv":
                return R.string.common_function_tv;
            case "picture_mode":
                return R.string.common_function_picture_mode;
            case "audio_mode":
                return R.string.common_function_audio_mode;
            case "sub":
                return R.string.common_function_sub;
            case "3d":
                return R.string.common_function_3d;
            case "picture_in_picture":
                return R.string.common_function_picture_in_picture;
            case "search":
                return R.string.common_function_search;
            case "av":
                return R.string.common_function_av;
            case "1":
                return R.string.common_function_num_1;
            case "2":
                return R.string.common_function_num_2;
            case "3":
                return R.string.common_function_num_3;
            case "4":
                return R.string.common_function_num_4;
            case "5":
                return R.string.common_function_num_5;
            case "6":
                return R.string.common_function_num_6;
            case "7":
                return R.string.common_function_num_7;
            case "8":
                return R.string.common_function_num_8;
            case "9":
                return R.string.common_function_num_9;
            case "dot":
                return R.string.common_function_dot;
            case "0":
                return R.string.common_function_num_0;
            case "channel_up":
                return R.string.common_function_channel_up;
            case "channel_down":
                return R.string.common_function_channel_down;
            case "volume_up":
                return R.string.common_function_volume_up;
            case "volume_down":
                return R.string.common_function_volume_down;
            case "up":
                return R.string.common_function_up;
            case "down":
                return R.string.common_function_down;
            case "left":
                return R.string.common_function_left;
            case "right":
                return R.string.common_function_right;
            case "video_on_demand":
                return R.string.common_function_video_on_demand;
            case "track":
                return R.string.common_function_track;
            case "set":
                return R.string.common_function_set;
            case "live_broadcast":
                return R.string.common_function_live_broadcast;
            case "local":
                return R.string.common_function_local;
            case "music":
                return R.string.common_function_music;
            case "previous_page":
                return R.string.common_function_previous_page;
            case "next_page":
                return R.string.common_function_next_page;
            case "rise":
                return R.string.common_function_rise;
            case "decline":
                return R.string.common_function_decline;
            case "stop":
                return R.string.common_function_stop;
            case "play":
                return R.string.common_function_play;
            case "pause":
                return R.string.common_function_pause;
            case "fast_forward":
                return R.string.common_function_fast_forward;
            case "fast_backward":
                return R.string.common_function_fast_backward;
            case "hdmi1":
                return R.string.common_function_hdmi_1;
            case "hdmi2":
                return R.string.common_function_hdmi_2;
            case "hdmi3":
                return R.string.common_function_hdmi_3;
            case "hdmi4":
                return R.string.common_function_hdmi_4;
            case "vga":
                return R.string.common_function_vga;
            case "zoom_in":
                return R.string.common_function_zoom_in;
            case "zoom_out":
                return R.string.common_function_zoom_out;
            case "keystore_corr":
                return R.string.common_function_keystore_corr;
            case "focus_increase":
                return R.string.common_function_focus_increase;
            case "focus_decreas":
                return R.string.common_function_focus_decreas;
            case "computer":
                return R.string.common_function_computer;
            case "on":
                return R.string.common_function_on;
            case "off":
                return R.string.common_function_off;
            case "orange":
                return R.string.common_function_orange;
            case "white": // 白色
                return R.string.common_function_white;
            case "purple":
                return R.string.common_function_purple;
            case "light_decrease":
                return R.string.common_function_light_decrease;
            case "light_increase":
                return R.string.common_function_light_increase;
            case "timer":
                return R.string.common_function_timer;
            case "timer_15":
                return R.string.common_function_timer_15;
            case "timer_30":
                return R.string.common_function_timer_30;
            case "timer_60":
                return R.string.common_function_timer_60;
            case "timer_120":
                return R.string.common_function_timer_120;
            case "timer_decrease":
                return R.string.common_function_timer_decrease;
            case "timer_increase":
                return R.string.common_function_timer_increase;
            // These four timer keys use resources named time1 to time4, without the "r", unlike
            // timer_15 and the other timer keys.
            case "timer1":
                return R.string.common_function_time1;
            case "timer2":
                return R.string.common_function_time2;
            case "timer3":
                return R.string.common_function_time3;
            case "timer4":
                return R.string.common_function_time4;
            case "timer_off":
                return R.string.common_function_timer_off;
            case "timer_on":
                return R.string.common_function_timer_on;
            case "timer_power":
                return R.string.common_function_timer_power;
            case "brightness1":
                return R.string.common_function_brightness1;
            case "brightness2":
                return R.string.common_function_brightness2;
            case "brightness3":
                return R.string.common_function_brightness3;
            case "brightness4":
                return R.string.common_function_brightness4;
            case "brightness5":
                return R.string.common_function_brightness5;
            case "brightness6":
                return R.string.common_function_brightness6;
            case "brightness7":
                return R.string.common_function_brightness7;
            case "brightness8":
                return R.string.common_function_brightness8;
            case "brightness9":
                return R.string.common_function_brightness9;
            case "brightness10":
                return R.string.common_function_brightness10;
            // None of the arrays in this class lists these ten keys. They resolve only when a
            // caller passes the string directly.
            case "light_warm1":
                return R.string.common_function_light_warm1;
            case "light_warm2":
                return R.string.common_function_light_warm2;
            case "light_warm3":
                return R.string.common_function_light_warm3;
            case "light_warm4":
                return R.string.common_function_light_warm4;
            case "light_warm5":
                return R.string.common_function_light_warm5;
            case "light_warm6":
                return R.string.common_function_light_warm6;
            case "light_warm7":
                return R.string.common_function_light_warm7;
            case "light_warm8":
                return R.string.common_function_light_warm8;
            case "light_warm9":
                return R.string.common_function_light_warm9;
            case "light_warm10":
                return R.string.common_function_light_warm10;
            case "oscillating":
                return R.string.common_function_oscillating;
            // The key has no underscore, but the resource does: "windspeed" gives
            // common_function_wind_speed.
            case "windspeed":
                return R.string.common_function_wind_speed;
            case "wind_type":
                return R.string.common_function_wind_type;
            case "wind_speed_increase":
                return R.string.common_fucntion_wind_speed_increase;
            case "wind_speed_decrease":
                return R.string.common_function_wind_speed_decrease;
            case "timer_cancel":
                return R.string.common_function_timer_cancel;
            case "wind_speed1":
                return R.string.common_function_wind_speed1;
            case "wind_speed2":
                return R.string.common_function_wind_speed2;
            case "wind_speed3":
                return R.string.common_function_wind_speed3;
            case "wind_speed4":
                return R.string.common_function_wind_speed4;
            case "sleep":
                return R.string.common_function_sleep;
            case "reserve":
                return R.string.common_function_reserve;
            case "position":
                return R.string.common_function_position;
            case "anion":
                return R.string.common_function_anion;
            case "menu":
                return R.string.common_function_menu;
            case "audio":
                return R.string.common_function_audio;
            case "jump":
                return R.string.common_function_jump;
            case "repeat":
                return R.string.common_function_repeat;
            case "broadcast":
                return R.string.common_function_broadcast;
            case "home":
                return R.string.common_function_home;
            case "playback":
                return R.string.common_function_playback;
            case "game":
                return R.string.common_function_game;
            case "aux":
                return R.string.common_function_aux;
            case "network":
                return R.string.common_function_network;
            case "stereo":
                return R.string.common_function_stereo;
            case "cd":
                return R.string.common_function_cd;
            case "dvd":
                return R.string.common_function_dvd;
            case "dolby":
                return R.string.common_function_dolby;
            case "fm/am":
                return R.string.common_function_fmam;
            case "avr":
                return R.string.common_function_avr;
            case "tm":
                return R.string.common_function_tm;
            case "tmode":
                return R.string.common_function_t_mode;
            case "prevpreset":
                return R.string.common_function_prevpreset;
            case "tune_up":
                return R.string.common_function_tune_up;
            case "tune_down":
                return R.string.common_function_tune_down;
            case "home_thx":
                return R.string.common_function_home_thx;
            // Fallback for unmatched keys. A new key needs its own case here to get a proper label.
            default:
                // Example: getBtnNameByFunction("Power") with a capital P matches no case and
                // returns the same id as "exit", so the returned value alone doesn't show whether
                // a key was recognised.
                return R.string.common_function_exit;
        }
    }

    /**
     * Picks the label lookup by panel type. For type 6, ("power", 6) goes through
     * getLampButtonName to common_function_lamp_power, while ("mute", 6) still ends at
     * common_function_mute. For any other type, ("power", 1) gives common_function_power.
     */
    public static int getCommonPanelBtnName(String function, int type) {
        // type 6 panels use the lamp naming for the power button
        if (type == 6) {
            // getLampButtonName itself falls back to getBtnNameByFunction for every key except
            // "power", so type 6 changes only that one label.
            return getLampButtonName(function);
        }
        // Every type other than 6 uses the base table unchanged, including negative or zero
        // values.
        return getBtnNameByFunction(function);
    }

    /**
     * Icon lookup for common panels. It differs from getDrwableByFunction only for "power": "mute"
     * gives selector_function_mute either way, but "power" gives selector_function_switch here
     * instead of selector_function_tv_power.
     */
    public static int getCommonPanelDrawable(String function) {


        // Calling equals on the argument means a null key throws NullPointerException here, before
        // the switch is reached.
        if (function.equals("power")) {
            return R.drawable.selector_function_switch;
        }
        // Every key other than "power" takes the same path and default as a direct
        // getDrwableByFunction call.
        return getDrwableByFunction(function);
    }


    /**
     * Returns the R.drawable id of a key's button selector. It has far fewer cases than the label
     * table: for example, "hdmi", "exit" and "timer_15" have labels but no icon case. Matching is
     * case-sensitive, and a null key throws NullPointerException.
     */
    public static int getDrwableByFunction(String function) {
        switch (function) {
            case "tv_av":
                return R.drawable.selector_function_tv_av;
            case "power":
                return R.drawable.selector_function_tv_power;
            case "mute":
                return R.drawable.selector_function_mute;
            case "volume_up":
                return R.drawable.selector_function_ir_voice_up;
            case "volume_down":
                return R.drawable.selector_function_ir_voice_down;
            case "1":
                return R.drawable.selector_function_number_one;
            case "2":
                return R.drawable.selector_function_number_two;
            case "3":
                return R.drawable.selector_function_number_three;
            case "4":
                return R.drawable.selector_function_number_four;
            case "5":
                return R.drawable.selector_function_number_five;
            case "6":
                return R.drawable.selector_function_number_six;
            case "7":
                return R.drawable.selector_function_number_seven;
            case "8":
                return R.drawable.selector_function_number_eight;
            case "9":
                return R.drawable.selector_function_number_nine;
            case "0":
                return R.drawable.selector_function_number_zero;
            case "left":
                return R.drawable.selector_function_left;
            case "right":
                return R.drawable.selector_function_left;
            case "up":
                return R.drawable.selector_function_left;
            case "down":
                return R.drawable.selector_function_left;
            case "back":
                return R.drawable.selector_function_back;
            case "dot":
                return R.drawable.selector_function_number_dot;
            case "playback":
                return R.drawable.selector_function_play_back;
            case "menu":
                return R.drawable.selector_function_menu;
            case "fast_backward":
                return R.drawable.selector_function_fast_backward;
            case "fast_forward":
                return R.drawable.selector_function_fast_forward;
            case "play":
                return R.drawable.selector_function_media_play;
            case "pause":
                return R.drawable.selector_function_media_pause;
            case "on":
                return R.drawable.selector_function_on;
            case "off":
                return R.drawable.selector_function_off;
            case "orange":
                return R.drawable.selector_function_orange;
            case "white":
                return R.drawable.selector_function_white;
            case "purple":
                return R.drawable.selector_function_purple;
            case "red":
                return R.drawable.selector_function_red;
            case "oscillating":
                return R.drawable.selector_function_oscillating;
            case "windspeed":
                return R.drawable.selector_function_wind_speed;
            case "wind_type":
                return R.drawable.selector_function_wind_type;
            case "timer":
                return R.drawable.selector_function_timer;
            case "previous":
                return R.drawable.selector_function_previous;
            case "next":
                return R.drawable.selector_function_next;
            case "stop":
                return R.drawable.selector_function_stop;
            case "wind_speed_increase":
                // The two wind-speed step keys use the generic add and sub selectors, not icons
                // named after wind speed.
                return R.drawable.selector_function_add;
            case "wind_speed_decrease":
                return R.drawable.selector_function_sub;
            case "channel_up":
                return R.drawable.selector_channel_up;
            case "channel_down":
                return R.drawable.selector_channel_down;
            default:
                // Any unmatched key, for example "hdmi", gets the same drawable as "1". The result
                // can't tell a missing icon case apart from the digit one, so a new key needs its
                // own case here to show a distinct icon.
                return R.drawable.selector_function_number_one;
        }
    }

    /**
     * Label lookup with a lamp-specific power string. "power" gives common_function_lamp_power,
     * and every other key, such as "on", delegates to give common_function_on.
     * getCommonPanelBtnName routes type 6 here.
     */
    public static int getLampButtonName(String function) {
        // A null key throws NullPointerException on this equals call rather than in the delegated
        // switch.
        if (function.equals("power")) {
            return R.string.common_function_lamp_power;
        }
        // Every key except "power" gets exactly the base label, including the base default for
        // keys with no case.
        return getBtnNameByFunction(function);
    }

}
