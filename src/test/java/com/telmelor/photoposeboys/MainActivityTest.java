/*
 * Drives MainActivity under Robolectric against WithServer's MockWebServer. It covers the first
 * image load, the All and Liked tabs, HTTP errors, the share icon and the back dialog. Each test
 * queues the server's answer with answer before the action that sends a request. It then polls
 * with waitFor until the progress dialog closes or a pager gets its adapter, because replies only
 * arrive while the main looper is idled. takeRequest reads requests back in order, one per load,
 * so a test must take any earlier request to reach a later one.
 */
package com.telmelor.photoposeboys;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends WithServer {
    /**
     * Two images, the first not liked and the second liked, so the all-images pager gets two
     * pages.
     */
    static final String TWO_IMAGES = "{\"Status\":\"1\",\"ImagesA\":[{\"ImageId\":\"7\",\"TotalLikes\":\"2\",\"Liked\":\"0\"},"
            + "{\"ImageId\":\"8\",\"TotalLikes\":\"0\",\"Liked\":\"1\"}]}";
    /**
     * Status 0 with a Message: the activity toasts the message and leaves the pager without an
     * adapter.
     */
    static final String NONE = "{\"Status\":\"0\",\"Message\":\"No images\"}";

    MainActivity a;
    ViewPager all, liked;

    /** Opens the home screen for a stored contact number, once its first load has answered. */
    void home(String firstAnswer) throws Exception {
        // ContactNo must be stored before the activity starts, since its first load sends it as
        // contactno.
        prefs().edit().putString("ContactNo", "9876543210").commit();
        answer(firstAnswer);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        all = a.findViewById(R.id.view_pagerAllImage);
        liked = a.findViewById(R.id.view_pagerLikeImage);
        // The dialog closing marks the first answer as handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("/Images?contactno=9876543210", server.takeRequest().getPath());
    }

    @Test
    public void firstLoadFillsTheAllImagesPager() throws Exception {
        home(TWO_IMAGES);
        assertEquals(2, all.getAdapter().getCount());
    }

    @Test
    public void allImagesTabShowsItsPagerAndFetchesAgain() throws Exception {
        home(NONE);
        assertEquals("No images", ShadowToast.getTextOfLatestToast());
        assertNull(all.getAdapter());
        answer(NONE);
        a.findViewById(R.id.btn_LikeImage).performClick();
        // Lets the Liked load finish before the All tab is tapped, so the visibility and
        // background checks below see the All tab's result.
        waitFor(() -> server.getRequestCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        answer(TWO_IMAGES);
        a.findViewById(R.id.btn_AllImage).performClick();
        waitFor(() -> all.getAdapter() != null);

        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals(View.GONE, liked.getVisibility());
        assertEquals(R.mipmap.tab_btn_background, shadowOf(a.findViewById(R.id.btn_AllImage).getBackground()).getCreatedFromResId());
        // Discards the second request, the Liked tab's, so that the next take reads the All tab's
        // third.
        server.takeRequest();
        assertEquals("/Images?contactno=9876543210", server.takeRequest().getPath());
        assertEquals(2, all.getAdapter().getCount());
    }

    @Test
    public void likedTabFillsItsPager_orEmptiesItOnOtherStatus() throws Exception {
        home(TWO_IMAGES);
        answer("{\"Status\":\"1\",\"ImagesA\":[{\"ImageId\":\"8\",\"TotalLikes\":\"1\",\"Liked\":\"1\"}]}");
        a.findViewById(R.id.btn_LikeImage).performClick();
        waitFor(() -> liked.getAdapter() != null);
        assertEquals("/LikedImages?contactno=9876543210", server.takeRequest().getPath());
        assertEquals(View.GONE, all.getVisibility());
        assertEquals(View.VISIBLE, liked.getVisibility());
        assertEquals(R.mipmap.tab_btn_background, shadowOf(a.findViewById(R.id.btn_LikeImage).getBackground()).getCreatedFromResId());
        assertEquals(1, liked.getAdapter().getCount());

        answer("{\"Status\":\"0\",\"Message\":\"No liked images\"}");
        a.findViewById(R.id.btn_LikeImage).performClick();
        // No toast has shown earlier in this test, so the toast appearing marks the Status 0 reply
        // as handled. That reply leaves the liked pager with an adapter of no pages rather than no
        // adapter.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No liked images", ShadowToast.getTextOfLatestToast());
        assertEquals(0, liked.getAdapter().getCount());
    }

    @Test
    public void httpErrorsLeaveBothPagersEmpty() throws Exception {
        // A null answer is an HTTP 500. Three failed loads (first, All, Liked) must leave both
        // pagers without adapters.
        home(null);
        answer(null);
        a.findViewById(R.id.btn_AllImage).performClick();
        waitFor(() -> server.getRequestCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        answer(null);
        a.findViewById(R.id.btn_LikeImage).performClick();
        waitFor(() -> server.getRequestCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(all.getAdapter());
        assertNull(liked.getAdapter());
    }

    @Test
    public void shareIconOffersALinkToTheApp() throws Exception {
        home(NONE);
        a.findViewById(R.id.rightToggle).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the end of the shared text is checked: the link must carry the package name as its
        // id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.telmelor.photoposeboys"));
    }

    @Test
    public void backOpensTheExitDialog() throws Exception {
        home(NONE);
        a.onBackPressed();
        // No Thanks in the exit dialog must start AddActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_NoThanks).performClick();
        assertEquals(AddActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
