/*
 * Swaps the environment Robolectric builds for each test run for HostEnvironment, by binding its
 * spec into the default injector. That environment keeps Robolectric's monitoring instrumentation
 * and changes only the step that calls the application's onCreate, so that the native library
 * folder is set and exists by the time the app starts.
 */
package com.brarovia.comedy_speed_dating.host;

import android.app.Application;
import android.app.Instrumentation;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.android.internal.RoboMonitoringInstrumentation;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.File;

import javax.inject.Named;

/**
 * Robolectric as the app's host, doing one more part of Android's: before the application's
 * onCreate, it gives the app the folder of its native libraries, which Fresco's SoLoader reads and
 * Robolectric leaves unset.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        // The sandbox looks up the TestEnvironmentSpec binding to know which class to build; with
        // no binding it builds the stock AndroidTestEnvironment.
        super(testClass, defaultInjector().bind(AndroidSandbox.TestEnvironmentSpec.class,
                new AndroidSandbox.TestEnvironmentSpec(HostEnvironment.class)).build());
    }

    public static class HostEnvironment extends AndroidTestEnvironment {
        /**
         * The injector matches the named Sdk parameters by these names, so they must stay as
         * Robolectric declares them; everything is passed on unchanged.
         */
        public HostEnvironment(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
                               ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] lifecyclePlugins) {
            super(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins);
        }

        @Override
        protected Instrumentation pickInstrumentation() {
            // Each run picks a new instance, and every other instrumentation step stays
            // Robolectric's own.
            return new RoboMonitoringInstrumentation() {
                @Override
                public void callApplicationOnCreate(Application application) {
                    File lib = new File(application.getApplicationInfo().dataDir, "lib");
                    // Makes the folder real, so the path given to the app names an existing
                    // directory; it is left alone if it already exists.
                    lib.mkdirs();
                    application.getApplicationInfo().nativeLibraryDir = lib.getPath();
                    // Called after the field is set, so the application's onCreate and anything it
                    // starts already see the folder.
                    super.callApplicationOnCreate(application);
                }
            };
        }
    }
}
