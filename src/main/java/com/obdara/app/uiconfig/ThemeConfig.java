package com.obdara.app.uiconfig;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * theme_Config.xml; nothing reads its contents.
 */
@XStreamAlias("theme")
public class ThemeConfig {
}
