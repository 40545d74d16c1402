/*
 * Runs three screens end to end on served data: the keyword search fed a location fix, the QR
 * scanner fed a camera frame drawn in the test, and the shop with its group tabs, ads and goods.
 * Each test grants the permissions its screen checks before starting it. It then waits on visible
 * results, such as a toast, a tab count or an adapter size, before asserting, because the answers
 * arrive asynchronously.
 */
package com.syletra.skfusionmedia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.syletra.skfusionmedia.activity.ShopActivity;
import com.syletra.skfusionmedia.find.MShopFragmnet;
import com.syletra.video.control.ui.ScanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RestJobsTest extends AppTestBase {

    /** With a location fix the screen asks AMap's search (whose servers can't be had) and toasts its failure code; an emptied field asks for a keyword. */
    @Test
    public void poiSearchRunsOnTheFixAndToastsTheSdkFailure() {
        // Granted before start, so the screen's permission check passes at once and toasts the
        // granted message asserted next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PoiKeywordSearchActivity poi = start(PoiKeywordSearchActivity.class, null);
        assertEquals("已开启定位权限", ShadowToast.getTextOfLatestToast());
        // The fix is built by hand and handed straight to the screen's listener field, so no
        // location service has to run.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(29.5);
        fix.setLongitude(106.5);
        poi.mLocationListener.onLocationChanged(fix);
        waitUntil("the search's answer", () -> "rCode".equals(ShadowToast.getTextOfLatestToast()));
        // The search failed, so no adapter was ever set on the result list.
        assertNull(((RecyclerView) poi.findViewById(R.id.recycleView)).getAdapter());
        ((EditText) poi.findViewById(R.id.et_keyword)).setText("");
        // Clearing the field fires the screen's text listener, which toasts the keyword prompt.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
    }

    /** The scanner opens the (stand-in) camera, decodes a QR code in a preview frame and returns its text. */
    @Test
    public void scannerReturnsTheQrCodeSeenByTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers one back-facing camera at index 0; without a camera info the scanner would
        // have no camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // no sound device here: the caller turns the beep off, as the scanner's intent allows
        ScanActivity scan = start(ScanActivity.class, new Intent().putExtra("BEEP_ENABLED", false));
        BarcodeView view = ((DecoratedBarcodeView) scan.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_scanner)).getBarcodeView();
        // The framing rect stays null until the camera has reported its preview size.
        waitUntil("camera preview size", () -> view.getPreviewFramingRect() != null);
        SurfaceView surface = null;
        // Finds the preview surface among the view's children; if there were several, the last one
        // found is used.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof SurfaceView) {
                surface = (SurfaceView) view.getChildAt(i);
            }
        }
        // The fake surface does not report a change on its own; emitting one with the surface's
        // own size lets the scanner start its preview.
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, surface.getWidth(), surface.getHeight());
        waitUntil("preview", view::isPreviewActive);

        // Called reflectively to reach the camera manager behind the camera instance, whose chosen
        // preview size sets the frame's layout.
        CameraManager camera = ReflectionHelpers.callInstanceMethod(view.getCameraInstance(), "getCameraManager");
        Size size = camera.getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode("https://media.example/s/1", BarcodeFormat.QR_CODE, 120, 120);
        // A YUV 4:2:0 frame is width*height luma bytes plus half as many chroma bytes; for 640x480
        // that is 307200 + 153600 = 460800. Filling with 255 makes the luma plane white.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                if (qr.get(x, y)) {
                    // Writes each dark module as luma 0, centring the 120x120 code: for a 640x480
                    // preview, offsets are row (480-120)/2 = 180 and column (640-120)/2 = 260, so
                    // module (0,0) lands at 180*640+260 = 115460.
                    frame[((size.height - 120) / 2 + y) * size.width + (size.width - 120) / 2 + x] = 0;
                }
            }
        }
        Camera device = camera.getCamera();
        // The frame is resent on every check because decoding runs asynchronously; the scanner
        // finishes itself once it has a result.
        waitUntil("decoded", () -> {
            shadowOf(device).invokePreviewCallback(frame);
            return scan.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // SCAN_RESULT carries the text encoded at the start, so the frame was decoded and not
        // merely seen.
        assertEquals("https://media.example/s/1", shadowOf(scan).getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    /** ShopActivity: the merchant's groups become tabs over its top ads, and each tab lists the group's goods. */
    @Test
    public void shopShowsGroupTabsAdsAndGoods() {
        // The mid extra picks the merchant whose groups, ads and goods are served.
        ShopActivity shop = start(ShopActivity.class, new Intent().putExtra("mid", "1001"));
        TabLayout tabs = shop.findViewById(R.id.tablayout);
        waitUntil("groups", () -> tabs.getTabCount() == 2);
        // Tab titles live in each tab's custom view, not in the tab's own text.
        assertEquals("茶叶", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_text)).getText());
        assertEquals("水果", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_text)).getText());
        waitUntil("ads", () -> shop.findViewById(R.id.ll_banner).getVisibility() == View.VISIBLE);
        // The fragment is null until the pager creates it, and its view null until it is inflated,
        // so both are checked before its list is read.
        waitUntil("the first tab's list", () -> fragment(shop, MShopFragmnet.class) != null
                && fragment(shop, MShopFragmnet.class).getView() != null);
        Fragment first = fragment(shop, MShopFragmnet.class);
        RecyclerView list = first.getView().findViewById(R.id.recycler);
        waitUntil("goods", () -> list.getAdapter().getItemCount() == 1);
        // Measure and layout make the list bind its row, so texts can read the goods title.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertTrue(texts(list).toString(), texts(list).contains("明前高山绿茶"));
    }}
