/*
 * Shows a full-screen camera preview, decodes each preview frame with ZXing and returns the first
 * text it finds, wrapped in a Barcode under the "Barcode" extra with SUCCESS. The camera
 * permission is requested in onCreate when missing, and a denial ends the screen with ERROR. The
 * camera lives only from onResume to onPause, while the drawing surface arrives on its own through
 * surfaceCreated. mostraPreview joins the two only once both exist, so it is called from both
 * paths and whichever comes second does the work. previewSize, read in onResume, tells
 * onPreviewFrame how to read each frame.
 */
package br.com.zentelio.inventory;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

/*
 ******************************************************************************************
 *  Activity que lê o código de barras com a câmera. O primeiro código lido é devolvido   *
 *  à InventoryActivity como "Barcode"; sem câmera, devolve CommonStatusCodes.ERROR.      *
 ******************************************************************************************
 */

public class BarcodeCaptureActivity extends AppCompatActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = "BarcodeCapture";
    /**
     * Request code sent with the camera permission request; the tests deliver the denial with this
     * same value.
     */
    private static final int RC_CAMERA_PERMISSION = 2;
    /**
     * Non-null only between a successful open in onResume and the release in onPause.
     */
    private Camera camera;
    /**
     * Taken after setParameters so it matches the size of the frames the preview callback
     * delivers.
     */
    private Camera.Size previewSize;
    /**
     * Holder from surfaceCreated, cleared in surfaceDestroyed so a dead surface is never attached.
     */
    private SurfaceHolder surface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SurfaceView is the whole screen; registering this as its holder callback is how the
        // surface reaches mostraPreview.
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
        // While the permission is missing, onResume returns before touching the camera.
        if (!temPermissao()) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, RC_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as a denial; only the
        // first entry is read because only one permission is asked for.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            setResult(CommonStatusCodes.ERROR);
            finish();
        }
    }

    /** Abre a câmera com o foco e o flash pedidos; a pré-visualização começa já. */
    @Override
    protected void onResume() {
        super.onResume();
        if (!temPermissao()) {
            return;
        }
        // Camera.open() throws a RuntimeException when the camera cannot be connected; that is
        // logged and camera stays null, so the check below handles it.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.w(TAG, "Camera.open", e);
        }
        // Camera.open() returns null on a device without a back-facing camera; that case and a
        // failed open both end the screen with ERROR.
        if (camera == null) {
            setResult(CommonStatusCodes.ERROR);
            finish();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous-picture focus is set only when the caller asked for "AutoFocus" and the
        // device lists that mode; the supported list itself may be null.
        if (getIntent().getBooleanExtra("AutoFocus", false) && focusModes != null
                && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Torch mode follows the same rule, driven by the "UseFlash" extra.
        if (getIntent().getBooleanExtra("UseFlash", false) && flashModes != null
                && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
        previewSize = parameters.getPreviewSize();
        // Order matters: the frame callback is set, the display is attached if the surface already
        // exists, and only then does the preview start.
        camera.setPreviewCallback(this);
        mostraPreview();
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before release so no frame reaches onPreviewFrame after the
            // camera is gone; nulling the field keeps mostraPreview from using it.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    /** Procura um código no quadro (NV21: os primeiros largura x altura bytes são a luminância). */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // No crop and no mirroring: the whole frame is scanned. For a 640x480 preview the first
        // 307200 bytes are read as luminance, out of a 460800-byte frame.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            // AutoCapture: o primeiro código lido é devolvido sem esperar um toque
            Barcode barcode = new Barcode();
            // MultiFormatReader tries every format it supports on the HybridBinarizer output and
            // throws NotFoundException when the frame holds no code.
            barcode.displayValue = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Finishing leads to onPause, which releases the camera.
            setResult(CommonStatusCodes.SUCCESS, new Intent().putExtra("Barcode", barcode));
            finish();
        } catch (NotFoundException e) {
            // Nenhum código neste quadro: espera o próximo
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        // When the surface arrives after onResume, this call attaches it to the already open
        // camera.
        mostraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }

    /**
     * Attaches the preview only when both camera and surface are present; an IOException is logged
     * and the screen stays open.
     */
    private void mostraPreview() {
        try {
            if (camera != null && surface != null) {
                camera.setPreviewDisplay(surface);
            }
        } catch (IOException e) {
            Log.w(TAG, "setPreviewDisplay", e);
        }
    }

    private boolean temPermissao() {
        return ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
