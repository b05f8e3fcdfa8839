package com.ixrivex.lockstudio.fengbaoyingxiong.widget;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Saves and reads the lock pattern; a pattern is stored as its cells' digits (row * 3 + column).
 */
public class LockPatternUtils {
    private final SharedPreferences sharedPreferences;

    public LockPatternUtils(Context context) {
        sharedPreferences = context.getSharedPreferences("lockpattern", Context.MODE_PRIVATE);
    }

    public String getLockPaternString() {
        return sharedPreferences.getString("pattern", "");
    }

    public String patternToString1(List<LockPatternView1.Cell> pattern) {
        return cellsToString(pattern);
    }

    public String patternToString2(List<LockPatternView2.Cell> pattern) {
        return cellsToString(pattern);
    }

    public void saveLockPattern(List<LockPatternView1.Cell> pattern) {
        sharedPreferences.edit().putString("pattern", cellsToString(pattern)).commit();
    }

    public void clearLock() {
        sharedPreferences.edit().remove("pattern").commit();
    }

    private static String cellsToString(List<LockPatternView1.Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (LockPatternView1.Cell cell : pattern) {
            builder.append(cell.getRow() * 3 + cell.getColumn());
        }
        return builder.toString();
    }
}
