/*
 * Asks the version service whether it offers a newer Android build than the one installed, and on
 * request downloads that build into a local folder. Each public method wraps the stored token in a
 * fresh JWTDTO and gets an AdClientVersionClient for the same base URL and folder. Only Download
 * passes a progress listener.
 */
package com.bravoria.actadigital.comm;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bravoria.actadigital.comm.dto.ClientVersionDTO;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.utils.Constants;

import java.io.File;

public class DownloadVersion {

    private String _baseUrl;
    private String _jwtToken;
    private String _versionFolder;
    private Context _ctx;

    public DownloadVersion(Context context, String baseUrl, String jwtToken,
                           String versionFolder) throws Exception {

        _jwtToken = jwtToken;
        _baseUrl = baseUrl;
        _ctx = context;
        _versionFolder = versionFolder;

        // The folder always ends in a slash before it reaches the client, so "apk" is stored as
        // "apk/"; a null folder throws NullPointerException here.
        if (!_versionFolder.endsWith("/"))
            _versionFolder = _versionFolder + "/";
    }

    public boolean existeVersionNueva() throws Exception {

        JWTDTO _jwtDTO = new JWTDTO();
        _jwtDTO.setJwt(_jwtToken);

        AdClientVersionClient _acvc = AdClientVersionClient.getClient(_baseUrl, _jwtDTO, _versionFolder, null);

        ClientVersionDTO _cvDTO = _acvc.getClientLastVersion();

        PackageInfo pInfo = _ctx.getPackageManager().getPackageInfo(_ctx.getPackageName(), 0);
        int curver = pInfo.versionCode;

        // Returns true only when the server reports a numeric version above the installed
        // versionCode. For an installed 41, "42" gives true, while "41", null or an empty string
        // give false; a non-numeric value makes parseInt throw.
        if (_cvDTO != null && _cvDTO.getAndroidVersion() != null && !_cvDTO.getAndroidVersion().isEmpty()
                && Integer.parseInt(_cvDTO.getAndroidVersion()) > curver)
            return true;

        return false;
    }

    public boolean Download(AdClientVersionClient.ProgressListener listener) throws Exception {

        File _folder = new File(_versionFolder);
        if (!_folder.exists()) {
            _folder.mkdirs();
        }

        File _apk = new File(_folder, Constants.FILE_VERSION_APK_NAME);

        // Any APK left from an earlier run is removed before the new download starts.
        if (_apk.exists()) {
            _apk.delete();
        }

        JWTDTO _jwtDTO = new JWTDTO();
        _jwtDTO.setJwt(_jwtToken);

        AdClientVersionClient _acvc = AdClientVersionClient.getClient(_baseUrl, _jwtDTO, _versionFolder, listener);

        return _acvc.getLatestVersion();
    }

}
