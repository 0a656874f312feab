package com.qualerex.dcyy.ui.View.view360;

/**
 * The ball a video is drawn on in the 360° list view. VideoBean only holds a reference to it,
 * and callers clear that reference before a VideoBean is serialized.
 */
public class Ball {
}
