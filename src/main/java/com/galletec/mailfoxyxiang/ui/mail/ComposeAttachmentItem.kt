/*
 * Immutable record of a compose attachment's Uri, name, byte size and type.
 */
package com.galletec.mailfoxyxiang.ui.mail

import android.net.Uri

data class ComposeAttachmentItem(
    val uri: Uri,
    val name: String,
    val sizeBytes: Long,
    val mimeType: String,
    val isImage: Boolean
)
