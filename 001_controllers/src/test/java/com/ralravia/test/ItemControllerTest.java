/*
 * Loads the full Spring context with a mock servlet layer and checks two endpoints without a real
 * server: the item list returned as a JSON array, and item images served as PNG by GUID. Results
 * depend on the items the application provides and the images on the test classpath.
 */
package com.ralravia.test;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ItemControllerTest {

    /**
     * Shared by the list check and the image check, so the first listed item must also have a PNG
     * named after its GUID on the test classpath.
     */
    private static final String GUID = "3f2b8c1e-7a4d-4e9b-a1c6-5d0e8f2a9b14";

    @Autowired
    private MockMvc mvc;

    @Test
    void listaOsItens() throws Exception {
        // Items are checked by index, so the endpoint must return them in this fixed order.
        mvc.perform(get("/items")).andExpect(status().isOk())
                .andExpect(jsonPath("$.length()").value(2))
                .andExpect(jsonPath("$[0].guid").value(GUID))
                .andExpect(jsonPath("$[0].name").value("Primeiro item"))
                .andExpect(jsonPath("$[1].guid").value("9c4e1a7b-2d5f-4b3a-8e6c-0f1d7a3b5c29"))
                .andExpect(jsonPath("$[1].name").value("Segundo item"));
    }

    @Test
    void devolveAImagemDoItem() throws Exception {
        byte[] png = new ClassPathResource(GUID + ".png").getContentAsByteArray();
        mvc.perform(get("/image/" + GUID)).andExpect(status().isOk())
                .andExpect(content().contentType(MediaType.IMAGE_PNG))
                .andExpect(content().bytes(png));
    }

    @Test
    void naoEncontraGuidComPontosOuSemImagem() throws Exception {
        // A segment with two dots is expected to give 404 rather than reach any file, and so is a
        // well-formed GUID that has no image.
        mvc.perform(get("/image/a..b")).andExpect(status().isNotFound());
        mvc.perform(get("/image/0d1e2f3a-4b5c-4d6e-8f70-8192a3b4c5d6")).andExpect(status().isNotFound());
    }
}
