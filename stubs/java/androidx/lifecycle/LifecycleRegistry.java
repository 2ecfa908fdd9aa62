// Stand-in for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime, served only as an AAR): a Lifecycle whose
// owner moves it from event to event; each observer is stepped through every state in between, in order.
package androidx.lifecycle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final WeakReference<LifecycleOwner> mOwner;
    private final Map<LifecycleObserver, ObserverState> mObservers = new LinkedHashMap<>();
    private State mState = State.INITIALIZED;

    public LifecycleRegistry(@NonNull LifecycleOwner provider) {
        mOwner = new WeakReference<>(provider);
    }

    @Override
    public void addObserver(@NonNull LifecycleObserver observer) {
        if (mObservers.containsKey(observer)) return;
        ObserverState entry = new ObserverState(observer, mState == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        mObservers.put(observer, entry);
        entry.syncTo(mState, mOwner.get());
    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver observer) {
        mObservers.remove(observer);
    }

    @NonNull
    @Override
    public State getCurrentState() {
        return mState;
    }

    public void setCurrentState(@NonNull State state) {
        if (mState == state) return;
        mState = state;
        LifecycleOwner owner = mOwner.get();
        List<ObserverState> entries = new ArrayList<>(mObservers.values());
        // Observers are synced in the order they were added, on the way down as well, unlike
        // AndroidX, which walks them newest first when the state falls; no main-thread check is
        // made here either.
        for (ObserverState entry : entries) {
            if (mObservers.containsValue(entry)) entry.syncTo(mState, owner);
        }
        if (mState == State.DESTROYED) mObservers.clear();
    }

    public void handleLifecycleEvent(@NonNull Event event) {
        setCurrentState(event.getTargetState());
    }

    public int getObserverCount() {
        return mObservers.size();
    }

    private static final class ObserverState {
        final LifecycleEventObserver observer;
        State state;

        ObserverState(LifecycleObserver observer, State state) {
            this.observer = Lifecycling.lifecycleEventObserver(observer);
            this.state = state;
        }

        void syncTo(State target, LifecycleOwner owner) {
            while (state.compareTo(target) < 0) {
                Event event = Event.upFrom(state);
                if (event == null) break;
                state = event.getTargetState();
                observer.onStateChanged(owner, event);
            }
            while (state.compareTo(target) > 0) {
                Event event = Event.downFrom(state);
                if (event == null) break;
                state = event.getTargetState();
                observer.onStateChanged(owner, event);
            }
        }
    }
}
