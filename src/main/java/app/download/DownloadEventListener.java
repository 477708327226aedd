package app.download;

/**
 * Listener of one update handed to the updater: the request's result, then the download and
 * install events the updater reports by status code, and the updater's death.
 */
public interface DownloadEventListener {
    /**
     * Result of handing the update to the updater (0 or 3 accepted).
     */
    void onUpdateResult(ActivityResult activityResult);

    void onServiceShutdown();

    /** Status 2003. */
    void onDownloadStart(DownloadTask downloadTask);

    /** Status 2004. */
    void onDownloadProgress(DownloadTask downloadTask);

    /** Status 2005. */
    void onDownloadSuccess(DownloadTask downloadTask);

    /** Status 2006. */
    void onDownloadFail(DownloadTask downloadTask);

    /** Status 2007. */
    void onDownloadPause(DownloadTask downloadTask);

    /** Status 2008. */
    void onDownloadInstallCancel(DownloadTask downloadTask);

    /** Status 2009. */
    void onDownloadWaiting(DownloadTask downloadTask);

    /** Status 2011. */
    void onInstallStart(DownloadTask downloadTask);

    /** Status 2012. */
    void onInstallSuccess(DownloadTask downloadTask);

    /** Status 2013. */
    void onInstallFail(DownloadTask downloadTask);
}
