/*
 * Declares an empty abstract type with no fields or methods to inherit.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

public abstract class AbstractRingtoneBase {
}
