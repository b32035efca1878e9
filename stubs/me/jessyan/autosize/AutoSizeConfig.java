// Stand-in for AndroidAutoSize's me.jessyan.autosize.AutoSizeConfig, which no registry serves: it
// takes the setting the app makes; screens keep the system's own density and font scale.
package me.jessyan.autosize;

public class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The flag is dropped in this stub, while AndroidAutoSize uses it to keep text sizes from
     * following the system font scale.
     */
    public AutoSizeConfig setExcludeFontScale(boolean exclude) {
        return this;
    }
}
