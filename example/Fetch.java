/*
 * Command-line fetch through the NetworkFactory abstraction: builds a client with a 10-second
 * timeout and a GET request for the first argument, turns it into a form POST when name=value
 * arguments follow, then executes it synchronously and prints the status code and body text.
 */
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.melsadex.network.NetworkClient;
import tv.melsadex.network.NetworkFactory;
import tv.melsadex.network.NetworkRequest;
import tv.melsadex.network.NetworkResponse;

/**
 * Fetches a URL through NetworkFactory and prints the status code and the body. With name=value
 * arguments after the URL, POSTs them as a form instead of a GET.
 */
public class Fetch {

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: Fetch URL [name=value ...]");
            // Exit code 2 marks a usage error, and it stops the run before args[0] is read.
            System.exit(2);
        }
        NetworkClient client = NetworkFactory.createNetworkClient();
        client.setTimeout(10, TimeUnit.SECONDS);

        NetworkRequest.Builder builder = NetworkFactory.createNetworkRequestBuilder().url(args[0]);
        if (args.length > 1) {
            Map<String, String> fields = new LinkedHashMap<>();
            for (int i = 1; i < args.length; i++) {
                // Splitting with a limit of 2 keeps later equals signs in the value, so a=b=c
                // gives name a and value b=c, while a bare flag gets an empty value.
                String[] field = args[i].split("=", 2);
                fields.put(field[0], field.length > 1 ? field[1] : "");
            }
            builder.post(fields);
        }

        NetworkResponse response = client.newCall(builder.build()).execute();
        System.out.println(response.code());
        System.out.println(response.body().string());
    }
}
