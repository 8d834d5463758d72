/*
 * Speaks text through Android's TextToSpeech. Two flags gate output: ready becomes true when
 * onInit reports success, and started becomes true when startSpeaking is called. playText always
 * queues its text, and speakPending sends the whole queue and empties it only when the engine
 * exists and both flags are set. Text played before then waits in pending, and if initialization
 * fails it stays there until destroy.
 */
package com.example.qt_jiangxisj.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音播报（Android TextToSpeech）。
 * 用法：getInitContext → init → startSpeaking → playText，用完 destroy。
 * 引擎就绪前要播的文字先存着，就绪后按顺序播出。
 */
public class MyVoiceContral implements TextToSpeech.OnInitListener {

	private Context context;
	private TextToSpeech tts;
	private boolean ready = false;
	private boolean started = false;
	private List<String> pending = new ArrayList<String>();

	private MyVoiceContral(Context context) {
		// Keeps the application context, so an activity passed in is not held by the engine.
		this.context = context.getApplicationContext();
	}

	public static MyVoiceContral getInitContext(Context context) {
		return new MyVoiceContral(context);
	}

	/**
	 * 创建语音引擎，引擎就绪后回调 onInit
	 */
	public void init() {
		// A second init while an engine exists does nothing.
		if (tts == null) {
			ready = false;
			tts = new TextToSpeech(context, this);
		}
	}

	/**
	 * 允许播报，并播出已经在等的文字
	 */
	public void startSpeaking() {
		started = true;
		speakPending();
	}

	public void playText(String text) {
		pending.add(text);
		speakPending();
	}

	@Override
	public void onInit(int status) {
		// tts may already be null if destroy ran before the engine finished starting.
		if (status == TextToSpeech.SUCCESS && tts != null) {
			tts.setLanguage(Locale.CHINA);
			ready = true;
			speakPending();
		} else {
			Log.e("MyVoiceContral", "语音引擎初始化失败: " + status);
		}
	}

	private void speakPending() {
		if (tts == null || !ready || !started) {
			return;
		}
		for (String text : pending) {
			// QUEUE_ADD appends after what is already playing, which keeps the order, and nanoTime
			// gives each utterance a distinct id.
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, "MyVoiceContral" + System.nanoTime());
		}
		pending.clear();
	}

	/**
	 * After destroy, init and startSpeaking must both be called again before anything is spoken.
	 */
	public void destroy() {
		pending.clear();
		ready = false;
		started = false;
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
	}
}
