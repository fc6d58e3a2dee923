// Stand-in data for the app's routes backend: the place list and the toll list that ship in
// stubs/data/routes (places.json, tolls.json), read from the class path.
package routes.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds places by name or "lat,lng" text, and holds the toll stations.
 */
public class PlaceBook {

    public static final String PLACES = "routes/places.json";
    public static final String TOLLS = "routes/tolls.json";

    private static final Pattern LAT_LNG =
            Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    /** A point of a trip: where it is and the address the answer gives it. */
    public static class Place {
        public final String id;
        public final String name;
        public final String nameEl;
        public final String region;
        /** Which shore it is on, for crossings that join two areas (a toll list entry's "joins"). */
        public final String area;
        public final double lat;
        public final double lng;

        public Place(String id, String name, String nameEl, String region, String area, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.nameEl = nameEl;
            this.region = region;
            this.area = area;
            this.lat = lat;
            this.lng = lng;
        }

        public String localName(boolean greek) {
            return greek && nameEl != null ? nameEl : name;
        }

        public String address(boolean greek) {
            if (id == null)
                return name;
            return greek ? nameEl + ", Ελλάδα" : name + ", " + region;
        }
    }

    public final List<Place> places = new ArrayList<>();
    public final List<JsonNode> tolls = new ArrayList<>();

    public PlaceBook() throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        for (JsonNode p : read(mapper, PLACES)) {
            places.add(new Place(p.path("id").asText(), p.path("name").asText(), p.path("name_el").asText(),
                    p.path("region").asText(), p.path("area").asText(), p.path("lat").asDouble(),
                    p.path("lng").asDouble()));
        }
        for (JsonNode t : read(mapper, TOLLS)) {
            tolls.add(t);
        }
    }

    private static JsonNode read(ObjectMapper mapper, String resource) throws IOException {
        try (InputStream in = PlaceBook.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null)
                throw new IOException("Missing " + resource + " on the class path (stubs/data)");
            return mapper.readTree(in);
        }
    }

    /** Lower case without accents, so "Αθήνα", "ΑΘΗΝΑ" and "αθηνα" compare equal. */
    public static String normalize(String text) {
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").trim();
    }

    /**
     * "lat,lng" text gives that point (named after a known place within 10 km, in the area of the
     * nearest one); a name, a Greek
     * name or a suggestion's full text gives the listed place; anything else gives null.
     */
    public Place find(String text, boolean greek) {
        if (text == null || text.trim().isEmpty())
            return null;
        Matcher m = LAT_LNG.matcher(text);
        if (m.matches()) {
            double lat = Double.parseDouble(m.group(1));
            double lng = Double.parseDouble(m.group(2));
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180)
                return null;
            Place near = nearest(lat, lng, 10.0, null);
            String label = near != null ? near.address(greek) : text.trim();
            Place area = nearest(lat, lng, Double.MAX_VALUE, null);
            return new Place(null, label, null, null, area != null ? area.area : "", lat, lng);
        }
        String query = normalize(text);
        for (Place p : places) {
            if (query.equals(normalize(p.name)) || query.equals(normalize(p.nameEl))
                    || query.equals(normalize(p.name + ", " + p.region))
                    || query.equals(normalize(p.nameEl + ", " + p.region))
                    || query.equals(normalize(p.address(true)))) {
                return p;
            }
        }
        String first = normalize(text.split(",")[0]);
        for (Place p : places) {
            if (first.equals(normalize(p.name)) || first.equals(normalize(p.nameEl)))
                return p;
        }
        return null;
    }

    /** The listed place nearest to the point within maxKm, other than skip; null if none. */
    public Place nearest(double lat, double lng, double maxKm, List<Place> skip) {
        Place best = null;
        double bestKm = maxKm;
        for (Place p : places) {
            if (skip != null && skip.contains(p))
                continue;
            double km = Geo.distanceKm(lat, lng, p.lat, p.lng);
            if (km <= bestKm) {
                best = p;
                bestKm = km;
            }
        }
        return best;
    }
}
