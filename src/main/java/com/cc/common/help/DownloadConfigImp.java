package com.cc.common.help;

/**
 * Result of a config download.
 */
public interface DownloadConfigImp {
    /**
     * Two outcomes of a config download; neither passes on the downloaded text or an error.
     */
    void downloadSucess();

    void downloadFaild();
}
