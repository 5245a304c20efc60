// Stand-in data of the report and news servers (they cannot be had): the adverts report, the
// adverts file with a plain one-colour image for each advert, and the news, all pointing at the
// StorageServer that serves them.
package example.storage;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ReportServerData {

    public static final String REPORT_PATH = "restclients/informe/2/.json";
    public static final String ADVERTS_PATH = "restclients/anuncios/.json";
    public static final String NEWS_PATH = "restclients/noticias/.json";

    /** Serves the report (app version code 1, as built), two adverts and their images, and the news. */
    public static void put(StorageServer server) throws IOException {
        String address = server.address();
        server.put(REPORT_PATH, "{\"updated\": 1700000000000, \"URL_Ads\": \"" + address + ADVERTS_PATH + "\","
                + " \"app_last_version_code\": 1, \"app_last_mandatory_version_code\": 1}");
        server.put(ADVERTS_PATH, "["
                + advert(1, 3, 5, "https://example.com/curso", address + "anuncios/anuncio_1.png") + ","
                + advert(2, 1, 1, "", address + "anuncios/anuncio_2.png") + "]");
        server.put("anuncios/anuncio_1.png", image(new Color(0x1E88E5)));
        server.put("anuncios/anuncio_2.png", image(new Color(0x43A047)));
        server.put("noticias/logo.png", image(new Color(0xFB8C00)));
        server.put(NEWS_PATH, "["
                + article("Nueva convocatoria EIR", "Publicadas las plazas de la próxima convocatoria.", "Eir", address)
                + "," + article("Consejos para el examen", "Cómo repasar las últimas semanas.", "Eir", address)
                + "," + article("Oposiciones de matrona", "Calendario de las oposiciones autonómicas.", "Matrona", address)
                + "]");
    }

    static String advert(int id, int placement, int action, String gotoUrl, String imageUrl) {
        return "{\"id\": " + id + ", \"placement\": " + placement + ", \"platform\": 1, \"action\": " + action
                + ", \"gotoUrl\": \"" + gotoUrl + "\", \"imageUrl\": \"" + imageUrl + "\"}";
    }

    static String article(String title, String summary, String tag, String address) {
        return "{\"title\": \"" + title + "\", \"summary\": \"" + summary + "\", \"url\": \"https://example.com/noticias\","
                + " \"image\": \"" + address + "noticias/logo.png\", \"date\": 1700000000000,"
                + " \"source\": {\"name\": \"EIR Noticias\", \"logo\": \"" + address + "noticias/logo.png\"},"
                + " \"tags\": [\"" + tag + "\"]}";
    }

    static byte[] image(Color color) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
