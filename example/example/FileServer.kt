package example

import java.io.File
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * A server on this machine that answers every request with one file, as the patch server does.
 */
object FileServer {
    private val servers = mutableListOf<MockWebServer>()

    /** PORT FILE|FOLDER */
    fun serve(line: String) {
        val (port, path) = line.split(Regex("\\s+"), limit = 2)
        // a new file on a port replaces the server there
        servers.removeAll { (it.port == port.toInt()).also { same -> if (same) it.shutdown() } }
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                println("server <- ${request.method} ${request.path} User-Agent: ${request.getHeader("User-Agent")}")
                // a form's fields, as the server reads them
                if (request.getHeader("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) println("server <- form ${request.body.clone().readUtf8()}")
                // a folder answers each path with its file of that name
                val file = File(path).let { if (it.isDirectory) File(it, request.path!!.substringBefore('?').trimStart('/')) else it }
                // each answer carries a log id, as the SDK's servers give one
                return MockResponse().setHeader("X-Tt-Logid", "log-${request.sequenceNumber}").setBody(Buffer().write(file.readBytes()))
            }
        }
        server.start(java.net.InetAddress.getByName("127.0.0.1"), port.toInt())
        servers.add(server)
    }

    /** Stops every server, so that a later run can take their ports */
    fun stop() {
        servers.forEach { it.shutdown() }
        servers.clear()
    }
}
