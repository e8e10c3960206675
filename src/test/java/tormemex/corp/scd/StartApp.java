package tormemex.corp.scd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts the app as a tap on its icon does, on the storage folder given by -Dscd.storage, and
 * prints the home screen: its title and the text of each folder card.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // If -Dscd.storage is not set, target/storage under the working directory is used.
        Device.start(new File(System.getProperty("scd.storage", "target/storage")));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(home.getTitle());
        for (String card : Device.texts(home.findViewById(R.id.recycler_view))) {
            System.out.println(card);
        }
    }
}
