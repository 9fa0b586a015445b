/*
 * Holds an attachment's file name, MIME type and raw content bytes together.
 */
package com.galletec.mailfoxyxiang.data

data class EmailAttachmentPayload(
  val fileName: String,
  val mimeType: String,
  val bytes: ByteArray,
)
