-- MySocial adapter for Prosody 0.12: the client opens its HTTP binding session
-- with a <body/> that has no 'to'; this adds to='<host>' before mod_bosh reads it.
local server = require "net.http.server";

local function add_to(event)
	local body = event.request.body;
	if body and body:find("^%s*<body") and not body:find("^%s*<body[^>]-%sto=")
		and not body:find("^%s*<body[^>]-%ssid=") then
		event.request.body = body:gsub("^(%s*<body)", "%1 to='" .. module.host .. "'", 1);
	end
end

module:hook_object_event(server, "POST /http-bind/", add_to, 10);
module:hook_object_event(server, "POST " .. module.host .. "/http-bind/", add_to, 10);
