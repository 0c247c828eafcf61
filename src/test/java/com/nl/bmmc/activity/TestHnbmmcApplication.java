package com.nl.bmmc.activity;

import android.support.v4.content.FileProvider;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric creates this in place of the manifest's HnbmmcApplication. It runs the app's own
 * onCreate and only adapts Fresco to the JVM host: SoLoader has no native library folder here,
 * and Fresco's native memory chunks need an Android-only .so, so heap chunks are used instead.
 * Each test gets its own storage folders, while FileProvider keeps the roots it first read in a
 * static cache: that cache is emptied for each test's application.
 */
public class TestHnbmmcApplication extends HnbmmcApplication {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
		Fresco.shutDown();
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.build());
		try {
			Field roots = FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
