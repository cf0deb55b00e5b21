/*
 * Empty abstract layer that AudioRecordManager extends to implement IAudioRecordManager.
 */
package com.lanmeto.anycontent.manager.audiorecord;

public abstract class AbsAudioRecordManager implements IAudioRecordManager {
	
}
