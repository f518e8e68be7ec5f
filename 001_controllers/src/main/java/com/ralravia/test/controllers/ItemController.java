/*
 * Serves two read-only GET endpoints from classpath resources: one parses a JSON array into a list
 * of NuixItem objects, the other returns a PNG named by a path segment. Only the image lookup uses
 * the injected ResourceLoader; the item list opens its resource directly on each request.
 */
package com.ralravia.test.controllers;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralravia.test.entities.NuixItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ItemController {

    private final ResourceLoader resourceLoader;


    public ItemController(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    @GetMapping(value = "/items" )
    public List<NuixItem> getAllItems() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        InputStream inputStream = new ClassPathResource("items.json").getInputStream();

        // The anonymous subclass keeps the generic element type, so Jackson builds NuixItem
        // objects rather than maps.
        final TypeReference<List<NuixItem>> typeReference  = new TypeReference<List<NuixItem>>() {};
       return mapper.readValue(inputStream, typeReference);
    }

    @GetMapping(value = "/image/{guid}" )
    public ResponseEntity<byte[]> getImage( @PathVariable String guid) throws IOException {
        // Rejects empty ids and ids with separators or "..", so the name stays one file at the
        // classpath root; "../x" gives 404.
        if (guid.isEmpty() || guid.contains("/") || guid.contains("\\") || guid.contains("..")) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
        // For example, guid "abc" resolves to classpath:abc.png.
        Resource imgFile = resourceLoader.getResource("classpath:" + guid + ".png");
        // A missing file yields 404 instead of an exception from reading.
        if (!imgFile.exists()) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
        byte[] bytes = imgFile.getContentAsByteArray();
        final HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.IMAGE_PNG);

        return new ResponseEntity<>(bytes, headers, HttpStatus.OK);
    }
}
