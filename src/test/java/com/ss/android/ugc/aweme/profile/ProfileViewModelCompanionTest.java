/*
 * Adds two fragments to the main activity. Calling initialize twice on one fragment must return
 * the same view model, with its state value left the same object. The other fragment must get a
 * different model.
 */
package com.ss.android.ugc.aweme.profile;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;

import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.profile.viewmodel.ProfileState;
import com.ss.android.ugc.aweme.profile.viewmodel.ProfileViewModel;
import com.ss.android.ugc.aweme.profile.viewmodel.ProfileViewModelCompanion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileViewModelCompanionTest {
    @Test
    public void oneViewModelPerFragmentKeepsItsState() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment first = new Fragment();
        Fragment second = new Fragment();
        // commitNow adds both fragments synchronously, so they are attached before a view model is
        // requested for either.
        activity.getSupportFragmentManager().beginTransaction().add(first, "a").add(second, "b").commitNow();

        ProfileViewModel model = ProfileViewModelCompanion.initialize(first);
        ProfileState state = model.getState().getValue();
        assertSame(model, ProfileViewModelCompanion.initialize(first));
        // The state value is the same object after the second initialize, so that call did not
        // reset the state.
        assertSame(state, model.getState().getValue());
        assertNotSame(model, ProfileViewModelCompanion.initialize(second));
    }
}
