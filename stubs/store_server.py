#!/usr/bin/env python3
"""Stand-in for the app store's details page, where the app reads the newest published version
(BgTaskGetVersion: Globals.playStoreUrl + package + "&hl=en"), which can't be had here.

It serves /store/apps/details?id=PACKAGE on 127.0.0.1 only. Each package given on the command
line as PACKAGE=VERSION gets a page whose details rows ("div.hAyfc") hold, in the fourth row,
the published version where Constants.AppPlayStore.SELECT picks it; any other package or path
gets a 404.

Usage: python3 store_server.py [--port N] [--ignore-stdin] [PACKAGE=VERSION ...]
Prints "PORT <n>" on stdout once listening (port 0 or no --port = a free port). Stops on
SIGTERM/SIGINT, and when its stdin closes (unless --ignore-stdin).
"""

import argparse
import html
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

from xmlrpc_server import serve

# a details row: its label, then its value in "span > div > span"
ROW = '<div class="hAyfc"><div>%s</div><span><div><span>%s</span></div></span></div>'


class StorePage(BaseHTTPRequestHandler):
    published = {}

    def do_GET(self):
        url = urlsplit(self.path)
        package = parse_qs(url.query).get("id", [""])[0]
        if url.path != "/store/apps/details" or package not in self.published:
            self.send_error(404)
            return
        # the rows before the version are of facts this stand-in does not keep: left empty
        rows = [("Updated", ""), ("Size", ""), ("Installs", ""),
                ("Current Version", html.escape(self.published[package]))]
        body = ("<html><body><h1>%s</h1><div>%s</div></body></html>"
                % (html.escape(package), "".join(ROW % row for row in rows))).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/html; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


def main():
    parser = argparse.ArgumentParser(description="stand-in for the app store's details page")
    parser.add_argument("--port", type=int, default=0, help="port on 127.0.0.1 (0 = a free one)")
    parser.add_argument("--ignore-stdin", action="store_true",
                        help="keep running when stdin closes (for runs started from a shell)")
    parser.add_argument("apps", nargs="*", metavar="PACKAGE=VERSION", help="a package and its published version")
    opts = parser.parse_args()
    StorePage.published = dict(app.split("=", 1) for app in opts.apps)
    serve(ThreadingHTTPServer(("127.0.0.1", opts.port), StorePage), opts.ignore_stdin)


if __name__ == "__main__":
    main()
