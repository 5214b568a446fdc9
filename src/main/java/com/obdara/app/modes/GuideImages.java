package com.obdara.app.modes;

/**
 * The guide_images element of config.xml; nothing reads its contents.
 */
public class GuideImages {
}
