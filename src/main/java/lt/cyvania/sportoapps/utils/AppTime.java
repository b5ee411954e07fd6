/*
 * Turns an elapsed duration in milliseconds into a short "time ago" phrase. The language of the
 * device's default locale picks the phrase, not the passed Context. The duration falls into one of
 * four bands: minutes under an hour, hours under a day, days under 31 days, and 31-day months
 * beyond that. Each count is whole units from integer division, so partial units are dropped. A
 * duration of -1000 ms or less yields an empty string.
 */
package lt.cyvania.sportoapps.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Common time formatting methods
 *
 */
public class AppTime {
    protected final static String TAG = AppTime.class.getSimpleName();

    /**
     * Returns time nicely formatted as "... minutes ago"
     *
     * @param date
     * @return
     */
    public static CharSequence getRelativeTimeSpanString(Context context, long date) {
        // Stays empty only when the seconds value below is negative.
        CharSequence result = "";

        // Language codes are compared without case, and the first matching branch wins.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
            // Division truncates toward zero, so values from -999 to -1 ms count as 0 seconds and
            // still produce a "0 min" phrase.
            if (date / 1000 >= 0) {
                // Minutes band, under 3600 s. For example, date = 150000 gives 150 s and 150 / 60
                // = 2, so the text is "2 min. ago". 59 s gives "0 min. ago".
                if (date / 1000 < 60 * 60) {
                    // The count is already whole after integer division, so 119 s still reads as 1
                    // minute.
                    if (Math.round(date / 1000 / 60) == 1) {
                        result = "" + Math.round(date / 1000 / 60) + " min. ago";
                    } else {
                        result = "" + Math.round(date / 1000 / 60) + " min. ago";
                    }
                } else if (date / 1000 < 60 * 60 * 24) {
                    // Hours band, 3600 to 86399 s. For example, 7200000 ms is 7200 s and gives "2
                    // hours ago", while 5400 s truncates to "1 hour ago".
                    if (Math.round(date / 1000 / (60 * 60)) == 1) {
                        result = "" + Math.round(date / 1000 / (60 * 60)) + " hour ago";
                    } else {
                        result = "" + Math.round(date / 1000 / (60 * 60)) + " hours ago";
                    }
                } else if (date / 1000 < 60 * 60 * 24 * 31) {
                    // Days band, below 31 days. 86400 s gives "1 day ago", and 30 days 23 hours
                    // still reads as "30 days ago".
                    if (Math.round(date / 1000 / (60 * 60 * 24)) == 1) {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24)) + " day ago";
                    } else {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24)) + " days ago";
                    }
                } else {
                    // Beyond 31 days, months are counted as 31-day units. 62 days gives 2, and 45
                    // days truncates to 1.
                    if (Math.round(date / 1000 / (60 * 60 * 24 * 31)) == 1) {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24 * 31)) + " month ago";
                    } else {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24 * 31)) + " months ago";
                    }
                }
            }
        } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("lt")) {
            if (date / 1000 >= 0) {
                if (date / 1000 < 60 * 60) {
                    // Lithuanian uses one form per unit after a prefix. For example, 7200 s gives
                    // "prieš 2 val.".
                    result = "prieš " + Math.round(date / 1000 / 60) + " min.";
                } else if (date / 1000 < 60 * 60 * 24) {
                    result = "prieš " + Math.round(date / 1000 / (60 * 60)) + " val.";
                } else if (date / 1000 < 60 * 60 * 24 * 31) {
                    result = "prieš " + Math.round(date / 1000 / (60 * 60 * 24)) + " d.";
                } else {
                    result = "prieš " + Math.round(date / 1000 / (60 * 60 * 24 * 31)) + " mėn.";
                }
            }
        } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("sl")) {
            if (date / 1000 >= 0) {
                if (date / 1000 < 60 * 60) {
                    // Slovenian uses the same bands with a "Pred" prefix. For example, 3 days
                    // gives "Pred 3 dn.".
                    result = "Pred " + Math.round(date / 1000 / 60) + " min";
                } else if (date / 1000 < 60 * 60 * 24) {
                    result = "Pred " + Math.round(date / 1000 / (60 * 60)) + " h";
                } else if (date / 1000 < 60 * 60 * 24 * 31) {
                    result = "Pred " + Math.round(date / 1000 / (60 * 60 * 24)) + " dn.";
                } else {
                    result = "Pred " + Math.round(date / 1000 / (60 * 60 * 24 * 31)) + " mes.";
                }
            }
        } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("sv")) {
            if (date / 1000 >= 0) {
                if (date / 1000 < 60 * 60) {
                    // In this branch only the day band changes wording between one day ("dag") and
                    // more ("dgr").
                    if (Math.round(date / 1000 / 60) == 1) {
                        result = "" + Math.round(date / 1000 / 60) + " min sen";
                    } else {
                        result = "" + Math.round(date / 1000 / 60) + " min sen";
                    }
                } else if (date / 1000 < 60 * 60 * 24) {
                    if (Math.round(date / 1000 / (60 * 60)) == 1) {
                        result = "" + Math.round(date / 1000 / (60 * 60)) + " tmr sen";
                    } else {
                        result = "" + Math.round(date / 1000 / (60 * 60)) + " tmr sen";
                    }
                } else if (date / 1000 < 60 * 60 * 24 * 31) {
                    if (Math.round(date / 1000 / (60 * 60 * 24)) == 1) {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24)) + " dag sen";
                    } else {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24)) + " dgr sen";
                    }
                } else {
                    if (Math.round(date / 1000 / (60 * 60 * 24 * 31)) == 1) {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24 * 31)) + " mnd sen";
                    } else {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24 * 31)) + " mnd sen";
                    }
                }
            }
        } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("de")) {
            if (date / 1000 >= 0) {
                if (date / 1000 < 60 * 60) {
                    // German picks singular or plural wording for hours, days and months. For
                    // example, 1 day gives "vor 1 Tag" and 3 days gives "vor 3 Tagen".
                    if (Math.round(date / 1000 / 60) == 1) {
                        result = "vor " + Math.round(date / 1000 / 60) + " Min.";
                    } else {
                        result = "vor " + Math.round(date / 1000 / 60) + " Min.";
                    }
                } else if (date / 1000 < 60 * 60 * 24) {
                    if (Math.round(date / 1000 / (60 * 60)) == 1) {
                        result = "vor " + Math.round(date / 1000 / (60 * 60)) + " Stunde";
                    } else {
                        result = "vor " + Math.round(date / 1000 / (60 * 60)) + " Stunden";
                    }
                } else if (date / 1000 < 60 * 60 * 24 * 31) {
                    if (Math.round(date / 1000 / (60 * 60 * 24)) == 1) {
                        result = "vor " + Math.round(date / 1000 / (60 * 60 * 24)) + " Tag";
                    } else {
                        result = "vor " + Math.round(date / 1000 / (60 * 60 * 24)) + " Tagen";
                    }
                } else {
                    if (Math.round(date / 1000 / (60 * 60 * 24 * 31)) == 1) {
                        result = "vor " + Math.round(date / 1000 / (60 * 60 * 24 * 31)) + " Monat";
                    } else {
                        result = "vor " + Math.round(date / 1000 / (60 * 60 * 24 * 31)) + " Monaten";
                    }
                }
            }
        } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("lv")) {
            if (date / 1000 >= 0) {
                if (date / 1000 < 60 * 60) {
                    // Latvian uses a "pirms" prefix and one form per unit. For example, 5 hours
                    // gives "pirms 5 h".
                    result = "pirms " + Math.round(date / 1000 / 60) + " min";
                } else if (date / 1000 < 60 * 60 * 24) {
                    result = "pirms " + Math.round(date / 1000 / (60 * 60)) + " h";
                } else if (date / 1000 < 60 * 60 * 24 * 31) {
                    result = "pirms " + Math.round(date / 1000 / (60 * 60 * 24)) + " d";
                } else {
                    result = "pirms " + Math.round(date / 1000 / (60 * 60 * 24 * 31)) + " mēn";
                }
            }
        } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("cs")) {
            if (date / 1000 >= 0) {
                if (date / 1000 < 60 * 60) {
                    // This branch uses short English suffixes. For example, 2 hours gives "2 h
                    // ago" and 40 days gives "1 m ago".
                    if (Math.round(date / 1000 / 60) == 1) {
                        result = "" + Math.round(date / 1000 / 60) + " min. ago";
                    } else {
                        result = "" + Math.round(date / 1000 / 60) + " min. ago";
                    }
                } else if (date / 1000 < 60 * 60 * 24) {
                    if (Math.round(date / 1000 / (60 * 60)) == 1) {
                        result = "" + Math.round(date / 1000 / (60 * 60)) + " h ago";
                    } else {
                        result = "" + Math.round(date / 1000 / (60 * 60)) + " h ago";
                    }
                } else if (date / 1000 < 60 * 60 * 24 * 31) {
                    if (Math.round(date / 1000 / (60 * 60 * 24)) == 1) {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24)) + " d ago";
                    } else {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24)) + " d ago";
                    }
                } else {
                    if (Math.round(date / 1000 / (60 * 60 * 24 * 31)) == 1) {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24 * 31)) + " m ago";
                    } else {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24 * 31)) + " m ago";
                    }
                }
            }
        } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("et")) {
            if (date / 1000 >= 0) {
                if (date / 1000 < 60 * 60) {
                    // Produces the same text as the branch above for each band.
                    if (Math.round(date / 1000 / 60) == 1) {
                        result = "" + Math.round(date / 1000 / 60) + " min. ago";
                    } else {
                        result = "" + Math.round(date / 1000 / 60) + " min. ago";
                    }
                } else if (date / 1000 < 60 * 60 * 24) {
                    if (Math.round(date / 1000 / (60 * 60)) == 1) {
                        result = "" + Math.round(date / 1000 / (60 * 60)) + " h ago";
                    } else {
                        result = "" + Math.round(date / 1000 / (60 * 60)) + " h ago";
                    }
                } else if (date / 1000 < 60 * 60 * 24 * 31) {
                    if (Math.round(date / 1000 / (60 * 60 * 24)) == 1) {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24)) + " d ago";
                    } else {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24)) + " d ago";
                    }
                } else {
                    if (Math.round(date / 1000 / (60 * 60 * 24 * 31)) == 1) {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24 * 31)) + " m ago";
                    } else {
                        result = "" + Math.round(date / 1000 / (60 * 60 * 24 * 31)) + " m ago";
                    }
                }
            }
        } else {
            // Any language code not matched above lands here and gets Cyrillic wording. For
            // example, 3 days gives "3 д. назад".
            if (date / 1000 >= 0) {
                if (date / 1000 < 60 * 60) {
                    result = Math.round(date / 1000 / 60) + " мин. назад";
                } else if (date / 1000 < 60 * 60 * 24) {
                    result = Math.round(date / 1000 / (60 * 60)) + " ч. назад";
                } else if (date / 1000 < 60 * 60 * 24 * 31) {
                    result = Math.round(date / 1000 / (60 * 60 * 24)) + " д. назад";
                } else {
                    result = Math.round(date / 1000 / (60 * 60 * 24 * 31)) + " м. назад";
                }
            }
        }

        // The caller gets "" when the duration is -1000 ms or less.
        return result;
    }
}
