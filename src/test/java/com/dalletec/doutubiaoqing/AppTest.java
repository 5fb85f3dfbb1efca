/*
 * Shared Robolectric setup: a logging Promise, a React context around a host activity, and module
 * lookup by name in a new TeddyPackage.
 */
package com.dalletec.doutubiaoqing;

import android.app.Activity;

import com.bq1000.teddy.modules.TeddyPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Lets the ad SDK that MainApplication started finish starting before the next test. */
    @After
    public void sdkReady() throws InterruptedException {
        // Polls in real time, since only init's ready callback moves istatus to 2.
        while (XwqTh.getOne().getIstatus() < 2) {
            Thread.sleep(50);
        }
    }

    protected static Promise promise(List<String> settled) {
        // Every call, of any Promise method, adds one string of the method name and its arguments,
        // so resolve(null) becomes resolve[null].
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> settled.add(method.getName() + Arrays.asList(args)));
    }

    protected static ReactApplicationContext context(Activity host) {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Makes host the current activity, which modules get from the context.
        context.onHostResume(host);
        return context;
    }

    protected static NativeModule module(ReactApplicationContext context, String name) {
        // get() throws when no module has that name.
        return new TeddyPackage().createNativeModules(context).stream().filter(m -> m.getName().equals(name)).findFirst().get();
    }
}
