package com.aldatro.bus.base.tools;

import android.content.Context;

import com.aldatro.bus.base.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Texts about the baby: the user's relation to it and its age.
 */
public class BabyTools {

    /** The relation's name for its code "1" (妈妈) to "6" (外公), or "" for any other code. */
    public static String getRelationDesc(Context context, String code) {
        String[] names = context.getResources().getStringArray(R.array.relation_names);
        for (int i = 0; i < names.length; i++) {
            if (String.valueOf(i + 1).equals(code)) {
                return names[i];
            }
        }
        return "";
    }

    /** The age at now of a child born on birthday, in whole years and months, e.g. "2岁3个月". */
    public static String getAgeDesc(Date birthday, Date now) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar today = Calendar.getInstance();
        today.setTime(now);
        int months = (today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + today.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        months = Math.max(months, 0);
        return months < 12 ? months + "个月" : months / 12 + "岁" + months % 12 + "个月";
    }
}
