"""Stand-in for the toggle server that the native velrifen library talks to.
python3 toggle_server.py SDK_KEY TOGGLES_FILE [PORT]  (port 0 or none: a free one)"""
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

sdk_key, toggles_file = sys.argv[1], sys.argv[2]


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body=b""):
        self.send_response(code)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def handle_request(self, path, line):
        if urlsplit(self.path).path != path:
            return self.reply(404)
        if self.headers.get("Authorization") != sdk_key:
            return self.reply(401)
        print(line(), flush=True)
        if path == "/toggles":
            with open(toggles_file, "rb") as f:
                return self.reply(200, f.read())
        self.reply(200)

    def do_GET(self):
        query = parse_qs(urlsplit(self.path).query)
        self.handle_request("/toggles", lambda: "toggles " + query.get("user", [""])[0])

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        self.handle_request("/events", lambda: "event " + body.decode())

    def log_message(self, *args):
        pass


server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[3]) if len(sys.argv) > 3 else 0), Handler)
print("port", server.server_address[1], flush=True)
server.serve_forever()
