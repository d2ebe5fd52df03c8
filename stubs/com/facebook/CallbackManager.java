// Stand-in for the Facebook SDK (see README): hands each activity result to what login or share
// registered for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {

        private final Map<Integer, BiConsumer<Integer, Intent>> mCallbacks = new HashMap<>();

        public void registerCallback(int requestCode, BiConsumer<Integer, Intent> callback) {
            mCallbacks.put(requestCode, callback);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            BiConsumer<Integer, Intent> callback = mCallbacks.get(requestCode);
            if (callback == null) {
                return false;
            }
            callback.accept(resultCode, data);
            return true;
        }
    }
}
