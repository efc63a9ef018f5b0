package com.elvivel.bestmpthreedownloader;

import com.elvivel.bestmpthreedownloader.mainsearch.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soundcloud.StandInServer;

/**
 * The start command (README): starts the app under Robolectric as the launcher does, with the SoundCloud
 * stand-in behind the proxy settings, types -Dquery (if given) into the search field and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(SearchActivityTest.CATALOGUE);
        server.proxy();
        SearchActivity activity = SearchActivityTest.launch();
        System.out.println("Screen: " + activity.getLocalClassName() + " (" + activity.getString(R.string.app_name) + ")");
        System.out.println("Action bar: " + SearchActivityTest.searchView(activity).getClass().getName());
        System.out.println("Rate button shown: " + activity.findViewById(R.id.btnrate).isShown());
        System.out.println("Ad banner: " + SearchActivityTest.banner(activity).getClass().getName());
        String query = System.getProperty("query", "");
        if (!query.isEmpty()) {
            SearchActivityTest.search(activity, query);
            System.out.println("Search \"" + query + "\":");
        }
        System.out.println("List: " + activity.list.getChildCount() + " rows");
        for (String row : SearchActivityTest.rows(activity.list)) {
            System.out.println("  " + row);
        }
        server.stop();
    }
}
