/*
 * Uploaded file's id and URL as parsed from the upload response. Only _id is read by the settings
 * data source.
 */
package com.rentefen.beat2beatapp.data.external.settings;

class PhotoUploadResult {

    String _id;
    String url;

}
