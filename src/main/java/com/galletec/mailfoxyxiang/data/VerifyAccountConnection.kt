package com.galletec.mailfoxyxiang.data

import android.util.Log

import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Throws on a connection, greeting or login failure, and returns normally only when LOGIN
 * succeeds.
 */
internal suspend fun verifyAccountConnection(email: String, authCode: String) {
    val imapHost = EmailProvider.resolveImapHost(email)
    val addresses = InetAddress.getAllByName(imapHost)
    // Prefer an IPv4 address for the IMAP connection
    val ipv4 = addresses.filterIsInstance<Inet4Address>().firstOrNull() ?: InetAddress.getByName(imapHost)
    val socketFactory = SSLSocketFactory.getDefault() as SSLSocketFactory
    val socket = Socket()
    val timeoutMillis = 15000

    Log.d("MailVerify", "连接 $imapHost($ipv4):993 ...")
    socket.soTimeout = timeoutMillis
    // Both the connect and every later read give up after 15 seconds.
    socket.connect(InetSocketAddress(ipv4, 993), timeoutMillis)

    Log.d("MailVerify", "TCP连接成功，开始SSL握手")
    // Layers TLS over the connected socket, naming imapHost for the handshake instead of the raw
    // address, and checks that the certificate names imapHost. autoClose true closes the plain
    // socket with it.
    val sslSocket = socketFactory.createSocket(socket, imapHost, 993, true) as SSLSocket
    sslSocket.sslParameters = sslSocket.sslParameters.apply { endpointIdentificationAlgorithm = "HTTPS" }
    sslSocket.soTimeout = timeoutMillis
    sslSocket.startHandshake()
    Log.d("MailVerify", "SSL握手成功")

    val reader = sslSocket.getInputStream().bufferedReader()
    val writer = sslSocket.getOutputStream().bufferedWriter()

    val greeting = reader.readLine() ?: throw IOException("无服务器响应")
    Log.d("MailVerify", "greeting: $greeting")
    if (!greeting.startsWith("* OK")) {
        throw IOException("服务器拒绝连接: $greeting")
    }

    val idCmd = "A0 ID (\"name\" \"mailboxapp\" \"version\" \"1.0.0\" \"vendor\" \"mailboxapp\")"
    writer.write(idCmd + "\r\n")
    writer.flush()
    var line = reader.readLine()
    Log.d("MailVerify", "ID响应: $line")
    // Skips untagged lines until the tagged A0 reply, whose status is not checked.
    while (line != null && !line.startsWith("A0 ")) {
        line = reader.readLine()
        Log.d("MailVerify", "ID响应续: $line")
    }

    // Escape backslashes and quotes for IMAP quoted strings
    val escapedEmail = email.replace("\\", "\\\\").replace("\"", "\\\"")
    val escapedAuthCode = authCode.replace("\\", "\\\\").replace("\"", "\\\"")
    val loginCmd = "A1 LOGIN \"$escapedEmail\" \"$escapedAuthCode\""
    writer.write(loginCmd + "\r\n")
    writer.flush()

    // Skips untagged lines, such as a CAPABILITY line, until the tagged A1 reply.
    var response = reader.readLine() ?: throw IOException("无登录响应")
    while (!response.startsWith("A1 ")) {
        response = reader.readLine() ?: throw IOException("无登录响应")
    }
    Log.d("MailVerify", "LOGIN响应: $response")

    writer.write("A2 LOGOUT\r\n")
    writer.flush()
    runCatching { sslSocket.close() }

    if (!response.contains("A1 OK")) {
        throw Exception("邮箱账号或授权码不正确: $response")
    }
}
