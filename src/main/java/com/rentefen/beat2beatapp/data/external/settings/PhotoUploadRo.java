/*
 * Top-level upload response, whose result field carries the uploaded file's PhotoUploadResult.
 */
package com.rentefen.beat2beatapp.data.external.settings;

public class PhotoUploadRo {

    PhotoUploadResult result;

}
