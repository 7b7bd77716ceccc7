package com.lordalia.stvgamesdk.plugin.module.box;

/**
 * The download box dialog's view model; it holds nothing yet.
 */
public class DownloadBoxViewModel {
}
