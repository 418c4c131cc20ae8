/*
 * Plain mutable holder of settings as public fields with starting defaults, such as mode 0 and
 * currentInput set to the text "0"; it has no logic.
 */
package com.velrito.jsq.dao;

public class AppSettings {
    public boolean autoSave = true;
    public boolean showHints = true;
    public int mode = 0;
    public boolean enableHistory = false;
    public boolean enableSound = false;
    public boolean showResultTips = true;
    public boolean darkMode = false;
    public boolean confirmExit = true;
    public boolean debugMode = false;
    public String currentInput = "0";
}
