package com.nl.bmmc.activity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric creates this in place of the manifest's HnbmmcApplication. It runs the app's own
 * onCreate and only adapts Fresco to the JVM host: SoLoader has no native library folder here,
 * and Fresco's native memory chunks need an Android-only .so, so heap chunks are used instead.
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
	}
}
