/*
 * Checks the like page through the real home screen. page stores a contact number, queues one
 * image and waits until the all-images pager has built a like button. tap queues the like reply,
 * taps, and waits for the count to change or a toast to appear. page takes the first load's
 * request, so each test's takeRequest reads its own.
 */
package com.telmelor.photoposeboys;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

public class ViewPagerAdapterTest extends WithServer {
    ViewPager all;

    /** The home screen's first page, for one image that the first load returns. */
    void page(String liked, String imageUrl) throws Exception {
        prefs().edit().putString("ContactNo", "9876543210").commit();
        // Without imageUrl the JSON has no ImageURL, so only API requests reach the server.
        answer("{\"Status\":\"1\",\"ImagesA\":[{\"ImageId\":\"7\",\"TotalLikes\":\"2\",\"Liked\":\"" + liked + "\""
                + (imageUrl == null ? "" : ",\"ImageURL\":\"" + imageUrl + "\"") + "}]}");
        all = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.view_pagerAllImage);
        waitFor(() -> all.findViewById(R.id.btn_Like) != null);
        server.takeRequest();
    }

    String text(int id) {
        return ((TextView) all.findViewById(id)).getText().toString();
    }

    void tap(String json) throws Exception {
        answer(json);
        String before = text(R.id.tv_TotalLikes);
        all.findViewById(R.id.btn_Like).performClick();
        // A reply that changes nothing and shows no toast, such as a 500, would run waitFor to its
        // limit. That is why the error case clicks directly and waits on the log.
        waitFor(() -> !text(R.id.tv_TotalLikes).equals(before) || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void pageShowsThePictureLikesAndState() throws Exception {
        page("1", server.url("/images/7.png").toString());
        // Queues a reply for Picasso's image request; the test only reads that request's path.
        answer("");
        assertEquals("2 likes", text(R.id.tv_TotalLikes));
        assertEquals("Liked", text(R.id.btn_Like));
        // Picasso loads on its own thread, so this waits up to five seconds for the image request.
        assertEquals("/images/7.png", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void tapLikesThenDislikes() throws Exception {
        page("0", null);
        // Like on a count of 2 gives "3 likes" and "Liked"; the DisLike that follows brings the
        // page back to "2 likes" and "Like".
        tap("{\"Status\":\"1\"}");
        assertEquals("/Like?contactno=9876543210&imageid=7", server.takeRequest().getPath());
        assertEquals("3 likes", text(R.id.tv_TotalLikes));
        assertEquals("Liked", text(R.id.btn_Like));

        tap("{\"Status\":\"1\"}");
        assertEquals("/DisLike?contactno=9876543210&imageid=7", server.takeRequest().getPath());
        assertEquals("2 likes", text(R.id.tv_TotalLikes));
        assertEquals("Like", text(R.id.btn_Like));
    }

    @Test
    public void tapToastsTheMessageOnOtherStatus_andKeepsTheCountThenOrOnHttpError() throws Exception {
        page("0", null);
        tap("{\"Status\":\"0\",\"Message\":\"Unknown image\"}");
        assertEquals("Unknown image", ShadowToast.getTextOfLatestToast());

        answer(null);
        all.findViewById(R.id.btn_Like).performClick();
        // A 500 only makes the adapter log, so the wait is on its log tag; the count and label
        // must stay unchanged.
        waitFor(() -> !ShadowLog.getLogsForTag("ViewPagerAdapter").isEmpty());
        assertEquals("2 likes", text(R.id.tv_TotalLikes));
        assertEquals("Like", text(R.id.btn_Like));
    }
}
