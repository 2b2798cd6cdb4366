/*
 * Static helpers for an Android app. They show and hide the soft keyboard, and guess whether it is
 * visible by comparing the window's visible frame with its root view. Other helpers hex-encode
 * bytes, test connectivity, read cached user rows through UserSimpleInfoDao, and validate salary
 * and age ranges, showing a toast before returning false. Dates are parsed and formatted in three
 * fixed patterns, and day labels are built for a month. Only the hex digit table is shared state;
 * runEnter and runExit pair a bottom slide with a black dim from changeBgAlpha, and runExit
 * finishes the activity when its slide ends.
 */
package com.calrero.bhb.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.Global;
import com.calrero.bhb.R;
import com.calrero.bhb.db.UserSimpleInfoDao;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.net.result.UserSimpleInfo;
import com.calrero.swift.util.ListUtils;
import com.calrero.swift.util.StringUtils;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Lowercase hex digits indexed by nibble value 0 to 15, read by bytesToHexStringWithoutSpace.
     */
    private static char[] HEX = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',};

    /** 显示键盘 */
    public static void openSoftKeyboard(EditText et) {
        // The input method service is reached through the EditText's own context, so no Activity
        // has to be passed in.
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏键盘 调用此方法时一定要传当前show中的activity
     *
     * @param context
     */
    public static void closeSoftKeyboard(Context context) {
        InputMethodManager inputKeyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputKeyboard != null) {
            // The context is cast to Activity, so an application or service context throws
            // ClassCastException; with no focused view there is no window token, and nothing is
            // hidden.
            if (((Activity) context).getCurrentFocus() != null)
                inputKeyboard.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 计算键盘是否显示
    public static boolean isSoftKeyboardShow(Context context) {
        // Two stages: isAcceptingText must be true, then the root height minus the visible frame
        // height must exceed 100 dp; if either stage fails or no activity is tracked, the result
        // stays false.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isShow=false;
        if (inputMethodManager.isAcceptingText()) {
            List<Activity> acts=BaseActivity.getActivities();
            if(!Global.isEmptyList(acts)){
                // The last entry of BaseActivity.getActivities() is treated as the top activity;
                // the passed context only supplies services and display density.
                Activity activity=acts.get(acts.size()-1);
                final Rect r = new Rect();
                // Defaults to the first child of the content frame; a BaseActivity supplies its
                // own content view instead.
                View activityRoot = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                if(activity instanceof BaseActivity){
                    activityRoot = ((BaseActivity) activity).getContentView();
                }
                int heightDiff = 0;
                // 100 dp in pixels, e.g. 300 on a density 3.0 screen; smaller gaps are taken as
                // system bars rather than a keyboard.
                int visibleThreshold = (int) (100 * context.getResources().getDisplayMetrics().density);
                activityRoot.getWindowVisibleDisplayFrame(r);
                // Example: root 2000 px, visible frame 1200 px gives 800, above a 300 px
                // threshold, so the keyboard counts as shown.
                heightDiff = activityRoot.getRootView().getHeight() - (r.height());
                if (heightDiff > visibleThreshold) {
                    isShow = true;
                } else {
                    isShow = false;
                }
            }
        }
        return isShow;
    }

    public static void focus(EditText et) {
        if (et != null) {
            // Any exception from requestFocus is swallowed, so a failed focus attempt is silent.
            try {
                et.requestFocus();
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null input yields the literal text "null" instead of a digest, so every null URL maps to
     * the same key.
     */
    public static String md5(String url) {
        if (url == null)
            return "null";
        else
            return bytesToHexStringWithoutSpace(MD5.md5(url));

    }

    /**
     * Reads bytes.length before delegating, so a null array throws here rather than returning
     * "null" as the three-argument form does.
     */
    public static String bytesToHexStringWithoutSpace(byte[] bytes) {
        return bytesToHexStringWithoutSpace(bytes, 0, bytes.length);
    }

    public static String bytesToHexStringWithoutSpace(byte[] bytes, int offset, int len) {
        if (bytes == null) return "null";
        // end is clamped to the array length, so an overlong len stops at the last byte; offset
        // itself is not range checked.
        int end = offset + len;
        if (end > bytes.length) {
            end = bytes.length;
        }
        StringBuilder sb = new StringBuilder();
        int i = offset;
        while (i < end) {
            // Each byte gives two digits, high nibble first; masking with 0xF0 before the unsigned
            // shift avoids sign extension, so byte -1 gives "ff" and 0x0A gives "0a".
            sb.append(HEX[(bytes[i] & 0xF0) >>> 4]).append(HEX[bytes[i] & 0x0F]);
            i++;
        }
        return sb.toString();
    }

    public static boolean checkNet(Context context) {
        try {
            // True only with a connectivity service, an active network that reports connected, and
            // state CONNECTED; any exception, such as a missing permission, ends in false.
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
    /**
     * Same test as checkNet, but when offline it also shows the no-network toast from resources
     * before returning false.
     */
    public static boolean checkAndShowNet(Context context) {

        if (Utils.checkNet(context)) {
            return true;
        } else {
            LPAlert.showToast(context.getString(R.string.common_not_network_message));
            return false;
        }
    }

    /**
     * 根据userid 从本地 查询 USER SIMPLE
     *
     * @param userId
     * @return
     */
    public static UserSimpleInfo getUserSimpleByUserId(long userId) {
        // Looks up the local table by the "userId" column and returns the first row, or null when
        // ListUtils.isEmpty reports no rows.
        List<UserSimpleInfo> userInfolist = UserSimpleInfoDao.getInstance().query("userId", userId);
        return  !ListUtils.isEmpty(userInfolist) ? userInfolist.get(0) : null;
    }

    /**
     * 根据用户emId 从本地 查询 USER SIMPLE
     *
     * @param emId
     * @return
     */
    public static UserSimpleInfo getUserSimpleByEmId(String emId) {
        // The emId value is matched against the column named "emName"; the first row wins.
        List<UserSimpleInfo> userInfolist = UserSimpleInfoDao.getInstance().query("emName", emId);
        return  !ListUtils.isEmpty(userInfolist) ? userInfolist.get(0) : null;
    }



    /**
     * 薪资校验
     * 你填写的月薪要求超过了合理的范围，无益于简历传递。
     */
    public static final boolean checkBSalary(String bSalary, String eSalary) {
        // Rules in order: max below min fails; when max is 10 or less, a spread over 5 or a
        // max/min ratio over 3 fails; above 10, a spread over 30 fails. Example: 4 and 9 give
        // spread 5 and ratio 2.25, valid; 2 and 7 give ratio 3.5, rejected. Unparseable text
        // reaches the catch and returns false without a toast.
        try {
            Float minSalary = Float.parseFloat(bSalary);
            Float maxSalary = Float.parseFloat(eSalary);

            if (maxSalary < minSalary) {
                LPAlert.showToast("最大月薪不能低于最小月薪");
                return false;
            } else if (maxSalary <= 10) {
                if (maxSalary - minSalary > 5) {
                    LPAlert.showToast("最小月薪和最大月薪相差不能超过5k");
                    return false;
                } else if (maxSalary / minSalary > 3) {
                    LPAlert.showToast("最大月薪和最小月薪相差不能超过2倍");
                    return false;
                }
            } else if (maxSalary - minSalary > 30) {
                LPAlert.showToast("最小月薪和最大月薪相差不能超过30k");
                return false;
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Max below min fails; otherwise the spread, compared on truncated integer parts, may be at
     * most 30 when the lower bound is under 100 and at most 60 from 100 up. Example: 80 to 115
     * spreads 35 and fails; 100 to 150 spreads 50 and passes. Parse failures return false
     * silently.
     */
    public static boolean checkHSalary(String bSalary, String eSalary) {
        try {
            Float minSalary = Float.parseFloat(bSalary);
            Float maxSalary = Float.parseFloat(eSalary);

            if (maxSalary < minSalary) {
                LPAlert.showToast("年薪上限不能小于下限");
                return false;
            } else {
                if (minSalary.intValue() < 100) {
                    if (maxSalary.intValue() - minSalary.intValue() > 30) {
                        LPAlert.showToast("区间需小于30万元");
                        return false;
                    }
                } else {
                    if (maxSalary.intValue() - minSalary.intValue() > 60) {
                        LPAlert.showToast("区间需小于60万元");
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }
    /**
     * Only order is checked, so equal ages pass; non-integer text returns false with no toast.
     */
    public static boolean checkAge(String fromAge, String toAge) {
        try {
            int minAge =Integer.parseInt(fromAge);
            int maxAge = Integer.parseInt(toAge);
            if (maxAge < minAge) {
                LPAlert.showToast("最高年龄必须大于等于最低年龄");
                return false;
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 判断地区code的前三位是否在固定的地区列表中
     *
     * @param code 工作地区code
     * @return
     */
    public static boolean isForeignDq(String code) {
        // Codes shorter than three characters can never match a prefix.
        if(code.length()<3){
            return false;
        }
        String one = code.substring(0, 3);
        // Exact match of the first three characters against these eleven prefixes, e.g. "330020"
        // matches and "410000" does not.
        String[] foreignDqs = {"320", "330", "340", "350", "360", "370", "380", "390", "400", "420", "430",};
        List<String> strings = Arrays.asList(foreignDqs);
        return strings.contains(one);
    }

    /**
     * Keeps, in input order, only entries that split into exactly four parts on "/". Since split
     * drops trailing empty strings, "a/b/c/" gives three parts and is dropped.
     */
    public static List<String[]> pathDecode(String[] pathArray) {
        List<String[]> pathList = new ArrayList<String[]>();
        for (int i = 0; i < pathArray.length; i++) {
            String[] p = pathArray[i].split("/");
            if (p.length == 4) {
                pathList.add(p);
            }
        }
        return pathList;
    }

    /**
     * Parses compact yyyyMMdd text; empty or unparseable input returns null instead of throwing.
     * SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next month.
     */
    public static Date getDate(String date) {
        Date d = null;
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            try {
                d = sdf.parse(date);
            } catch (Exception e) {

            }
        }
        return d;
    }


    /**
     * Uses the same pattern as getDate, so parsing the result gives back the same calendar day at
     * midnight in the default time zone.
     */
    public static String getStrDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date);
    }

    /**
     * Like getDate, but reads the pattern with 年, 月 and 日 markers, matching getStrDate2.
     */
    public static Date getDate2(String date) {
        Date d = null;
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            try {
                d = sdf.parse(date);
            } catch (Exception e) {

            }
        }
        return d;
    }

    public static String getStrDate2(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**
     * Reads compact yyyyMMddHHmmss text; getStrDate3 writes a different pattern, so its output
     * does not parse back here.
     */
    public static Date getDate3(String date) {
        Date d = null;
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                d = sdf.parse(date);
            } catch (Exception e) {

            }
        }
        return d;
    }

    /**
     * The output carries 年月日 markers and a colon-separated time, unlike the compact pattern
     * getDate3 reads.
     */
    public static String getStrDate3(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        return format.format(date);
    }

    /**
     * 根据年月 判断月的最大天数
     *
     * @param year
     * @param month 从1-12 (1代表1月)
     */
    public static ArrayList<String> getMonthDays(int year, int month, int min, boolean isCurrentMonth, boolean withUnit) {
        int monthDaySize = -1;
        if (month < 0 || month > 12) {
            throw new RuntimeException("month must between 1 and 12 !");
        }
        ArrayList<String> res = new ArrayList<String>();
        // Thirty-one and thirty-day months are listed explicitly, and every other month value
        // falls to the February branch. Each branch throws a RuntimeException when min exceeds
        // that month's length.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                monthDaySize = 31;
                if (min < 0 || min > 31) {
                    throw new RuntimeException("days of " + month + " must between 1 and 31 !");
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                monthDaySize = 30;
                if (min < 0 || min > 30) {
                    throw new RuntimeException("days of " + month + " must between 1 and 31 !");
                }
                break;
            default:
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400; a year
                // divisible by 100 but not 400 gets 28 days.
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    monthDaySize = 29;
                    if (min < 0 || min > 29) {
                        throw new RuntimeException("days of " + month + " must between 1 and 29 !");
                    }
                } else {
                    monthDaySize = 28;
                    if (min < 0 || min > 28) {
                        throw new RuntimeException("days of " + month + " must between 1 and 28 !");
                    }
                }
        }
        String unit = "日";
        if (!withUnit) {//不加单位
            unit = "";
        }
        // In the current month the labels run from 1 to min, e.g. min 5 gives "1日" to "5日".
        // Otherwise they run from min to the month's end, e.g. April with min 28 gives 28, 29 and
        // 30. withUnit false drops the 日 suffix.
        if (isCurrentMonth) {
            for (int i = 1; i <= min; i++) {
                res.add(i + unit);
            }
        } else {
            for (int i = min; i <= monthDaySize; i++) {
                res.add(i + unit);
            }
        }

        return res;
    }

    /**
     * 寻找一段字符串是否包含手机号
     *
     * @param str
     * @return
     */
    public static boolean isContainsMobile(String str) {
        // matches() must cover the whole input, so the surrounding .* turn this into a contains
        // test for 1, a digit 3 to 9, then nine more digits. Without DOTALL, .* does not cross
        // line terminators, so text with a newline never matches.
        Pattern p = Pattern.compile(".*1[3-9]\\d{9}.*");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 寻找一段字符串是否包含E-MAIL
     *
     * @param str
     * @return
     */
    public static boolean isContainsEmail(String str) {
        // Same contains-style full match: a local part, one or more dotted labels, and a final
        // label of 2 to 8 characters. Text containing a line break never matches.
        Pattern p = Pattern.compile(".*[A-Z_a-z0-9-\\.]+@([A-Z_a-z0-9-]+\\.)+[a-z0-9A-Z]{2,8}.*");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 寻找一段字符串通配
     *
     * @param str 全是数字
     * @return
     */
    public static boolean isDigitOnly(String str) {
        // Blank input, as judged by StringUtils.isBlank, returns false; Character.isDigit also
        // accepts non-ASCII digits such as full-width ones.
        if (StringUtils.isBlank(str))
            return false;

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 寻找一段字符串通配
     *
     * @param str 是否有6位连续字符
     * @return
     */
    public static boolean isSameIn(String str) {
        // The backreference with {5} means one character followed by five copies, so six identical
        // characters in a row, e.g. "111111"; "aaaaab" does not match.
        String regx = ".*(.)\\1{5}.*";
        Pattern p = Pattern.compile(regx);
        Matcher m = p.matcher(str);
        return m.matches();
    }
    public static boolean isEnglishOrChinese(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Each character must be an ideograph in the isChinese range, any Unicode letter, or a
            // space character; digits and punctuation reject the string.
            if (!isChinese(c) && !Character.isLetter(c) && !((Character.isSpaceChar(c)))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isChinese(char c) {
        // Covers U+4E00 to U+9FA5 of the CJK Unified Ideographs block; extension blocks and CJK
        // punctuation fall outside it.
        return c >= 0x4E00 && c <= 0x9FA5;
    }


    /**
     * Returns the first index whose name and code both equal the target's, treating two nulls as
     * equal field by field. A null target instead finds the first null element. Not found or an
     * empty list gives -1.
     */
    public static int findIndex(List<NameCodeForm> list, NameCodeForm target) {
        if (Global.isEmptyList(list)) {
            return -1;
        }

        if (target != null) {
            for (int i = 0; i < list.size(); i++) {
                NameCodeForm temp = list.get(i);
                // The four branches cover the combinations of name equal or both null with code
                // equal or both null.
                if (temp.getName() != null && temp.getName().equals(target.getName()) && temp.getCode() != null && temp.getCode().equals(target.getCode())) {
                    return i;
                } else if (temp.getName() == null && target.getName() == null && temp.getCode() != null && temp.getCode().equals(target.getCode())) {
                    return i;
                } else if (temp.getName() != null && temp.getName().equals(target.getName()) && temp.getCode() == null && target.getCode() == null) {
                    return i;
                } else if (temp.getName() == null && target.getName() == null && temp.getCode() == null && target.getCode() == null) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                NameCodeForm temp = list.get(i);
                if (temp == null) {
                    return i;
                }
            }
        }


        return -1;
    }

    public static void changeBgAlpha(final View view,final int bgColor,float f, float t, long duration) {
        // The animator steps a multiplier from f to t over duration milliseconds.
        ValueAnimator va = ValueAnimator.ofFloat(f, t);
        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cV = (Float) animation.getAnimatedValue();
                 int a =Color.alpha(bgColor);
                int r =Color.red(bgColor);int g=Color.green(bgColor);int b=Color.blue(bgColor);
                // Only alpha is scaled and RGB is kept; e.g. 0xFF000000 at 0.5 gives 255 × 0.5 =
                // 127.5, truncated to 127, a half-dimmed black.
                a = (int) (a * cV);
                view.setBackgroundColor(Color.argb(a, r, g, b));
            }
        });
        va.start();
    }
    /**
     * 执行平移动画
     *
     * @param act 上下文
     */
    public static void runEnter(final Activity act, View slidView,final View alphaView) {
        Animation slidIn = AnimationUtils.loadAnimation(act, R.anim.slide_in_from_bottom);
        // 设置插画属性
        slidIn.setFillAfter(true);
        // The 300 ms set here overrides the animation resource and matches the 300 ms dim, so both
        // end together.
        slidIn.setDuration(300);
        // 执行插画
        slidView.startAnimation(slidIn);
        // Fades the backing view from clear to half-transparent black alongside the slide.
        Utils.changeBgAlpha(alphaView, 0xFF000000, 0, 0.5f, 300);
    }

    /**
     * 执行退出动画
     *
     */
    public static void runExit(final Activity act, View slidView,final View alphaView) {
            Animation slidOut = AnimationUtils.loadAnimation(act, R.anim.slide_out_to_bottom);
            // 设置插画属性
            slidOut.setFillAfter(true);
            // Kept at 300 ms so the slide and the reverse dim started below end together.
            slidOut.setDuration(300);
            slidOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The views are hidden and the activity finished only once the slide-out ends,
                    // so the exit animation plays in full before the screen closes.
                    alphaView.setVisibility(View.GONE);
                    slidView.setVisibility(View.GONE);
                    act.finish();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // 执行插画
            slidView.startAnimation(slidOut);
        // Starts at once with the slide, fading from half black back to clear.
        Utils.changeBgAlpha(alphaView, 0xFF000000, 0.5f, 0, 300);
    }

}
