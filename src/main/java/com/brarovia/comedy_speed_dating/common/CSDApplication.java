package com.brarovia.comedy_speed_dating.common;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import io.realm.Realm;

/**
 * Runs once before any screen: the local database and the image pipeline, and the lifecycle
 * counter. Keeps the class of the screen in front for NotificationActivity.
 */
public class CSDApplication extends Application {

    private Class<?> m_current_activity;

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        // Buffer memory, not native memory: the pictures load where Fresco's native library is missing.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        registerActivityLifecycleCallbacks(new LifeCycleHandler());
    }

    public Class<?> getM_current_activity() {
        return m_current_activity;
    }

    void setM_current_activity(Class<?> m_current_activity) {
        this.m_current_activity = m_current_activity;
    }
}
