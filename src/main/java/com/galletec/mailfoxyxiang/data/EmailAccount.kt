/*
 * Account record made Parcelable through Parcelize, so it can pass through Android bundles.
 */
package com.galletec.mailfoxyxiang.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class EmailAccount(
  val id: String,
  val email: String,
  val authCode: String,
  val displayName: String,
  val providerType: EmailProvider,
) : Parcelable
