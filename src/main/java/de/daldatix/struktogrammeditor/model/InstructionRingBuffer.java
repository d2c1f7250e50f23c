package de.daldatix.struktogrammeditor.model;

import de.daldatix.struktogrammeditor.controller.Instruction;

/**
 * 
 * Dies ist der Zwischenspeicher welcher die Instuktionen enthaelt die durch den
 * Benutzer durchgefuehrt wurden. Die Instruktionen werden in der Reihenfolge
 * entnommen, in der sie eingefuegt wurden (aelteste zuerst).
 * 
 */

public class InstructionRingBuffer {

    /**
     * Dies ist eine Instanz von Instruction[], der Ringspeicher.
     */
    Instruction[] ring;

    /**
     * Dieser Integer enthaelt den Index fuer das Einfuegen eines neuent Elementes.
     */
    int producerIndex;

    /**
     * Der Index fuer das naechste zu entnehmende Element
     */
    int consumerIndex;

    /**
     * Anzahl der belegten Plaetze im Puffer
     */
    int fillSize;

    /**
     * Dieser Wert wird defaeult bei Erstellung gesetzt.
     */
    private static final int INIT_SIZE = 2;
    
    /**
     * Diser Wert gibt an um wie viele Elemente die Instruction[] vergrössert wird
     * falls nicht genug Speicher zu verfuegung steht.
     */
    private static final int GROW = 2;

    /**
     * Diese Groesse entspricht der Kapazitaet des Puffers.
     */
    int maxSize;
    
    /**
     * Erstellt eine Instanz des Ringpuffers jener mit dem Wert
     * INIT_SIZE gefuellt werden kann. 
     */
    public InstructionRingBuffer(){
        
        ring = new Instruction[INIT_SIZE];
        producerIndex = 0;
        consumerIndex = 0;
        fillSize = 0;
        maxSize = INIT_SIZE;
    }
    
    /**
     * 
     * Diese Methode speichert eine weiter Instruction ueber dieses Objekt
     * @param inst Die zu speichernde Instruction

     */
    public void produce(Instruction inst){
        // Grows before writing, because a full buffer has producerIndex equal to consumerIndex.
        // Writing first would overwrite the oldest entry.
        if (fillSize == maxSize){
            grow();
        }
        ring[producerIndex] = inst;
        producerIndex = (producerIndex + 1) % maxSize;
        fillSize++;
    }
    
    /**
     * Diese Methode vergrößert den Ringespeicher um den Wert GROW.
     */
    private void grow(){
        // grow memory
        this.maxSize += GROW;
        // Only called when full, so the oldest entry sits at producerIndex. Example: with size 2,
        // producerIndex 1 and ring [B, A], newRing becomes [A, B, null, null], producerIndex 2 and
        // consumerIndex 0.
        Instruction[] newRing = new Instruction[maxSize];
        for(int i = 0; i < ring.length; i++){
            newRing[i] = ring[(producerIndex + i) % ring.length];
        }
        
        producerIndex = ring.length;
        consumerIndex = 0;
        ring = newRing;
    }
    
    /**
     * Gibt die aelteste gespeicherte Instruction zurück und entfernt sie
     * @return Instruction das aelteste gespeicherte Objekt
     * @throws NothingToDoException wenn nichts mehr vorhanden ist im Speicher
     */
    public Instruction consume() throws NothingToDoException{
        if (fillSize == 0){
            throw new NothingToDoException();
        } else {
            // consume oldest entry
            Instruction inst = ring[consumerIndex];
            
            // help garbage collection
            ring[consumerIndex] = null;
            
            // Wraps by maxSize, which always equals ring.length after grow.
            consumerIndex = (consumerIndex + 1) % maxSize;
            fillSize--;
            return inst;
        }
    }
    
    /**
     * Prueft ob der Puffet leer ist.
     * @return true wenn keine Instruction somit Eintragen ist ansonsten false
     */
    public boolean isEmpty(){
        if (fillSize == 0){
            return true;
        } else {
            return false;
        }
    }
}
