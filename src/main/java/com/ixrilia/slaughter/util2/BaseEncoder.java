package com.ixrilia.slaughter.util2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Template for line-based encoders. blockSize() is the number of input bytes per line, and
 * unitSize() is the number of bytes per writeUnit call.
 */
public abstract class BaseEncoder{
	
	protected PrintStream out;

    // Wraps the output stream so line breaks can be printed
	protected void writePrefix(OutputStream aStream)throws IOException{
	    // This must run before any writeLineSuffix, which prints through out.
	    out = new PrintStream(aStream);
	}

    protected void writeSuffix(OutputStream aStream)throws IOException{}

// maximum number of bytes that can be encoded per line
    protected abstract int blockSize();

       protected void writeLinePrefix(OutputStream aStream,int i)throws IOException{};

  protected abstract void writeUnit(OutputStream aStream, byte[] arrayOfByte, int offset, int theBlockSize)
            throws IOException;

    protected void writeLineSuffix(OutputStream aStream)throws IOException{out.println();}

// Fills the buffer from the stream and returns how many bytes were read
  protected int fillBlock(InputStream aStream,byte[] buffer)throws IOException{
    int howMany = 0;  // number of bytes filled
  // Returns less than buffer.length only at end of stream.
  for(int i = 0; i < buffer.length; i++){
    int c = aStream.read();
    	if(c == -1)
    	return(howMany);
	    buffer[i] = (byte)c;
	    howMany++;
	      }
   return(buffer.length);
    }

protected abstract int unitSize();
    
// Encodes the stream line by line, blockSize() bytes per line
public void encodeStream(InputStream aStream,OutputStream bStream)throws IOException{
  byte[] tmpBuffer = new byte[this.blockSize()];    // input array
	    writePrefix(bStream);
	    do{
	    int numBytes = fillBlock(aStream,tmpBuffer);
	    if(numBytes == 0)
	    	break;
	        writeLinePrefix(bStream,numBytes);
	        for (int k = 0; k < numBytes;k += unitSize()) {
                if(k + unitSize() <= numBytes) {
                    writeUnit(bStream,tmpBuffer,k,unitSize());
                }else {
                    // The last unit of a line can be short. For example, with 10 bytes and a
                    // unitSize of 3, the units start at 0, 3 and 6, plus one byte at 9.
                    writeUnit(bStream,tmpBuffer,k,numBytes - k);
               }

                }
	    // A short block ends the output without a line break. Input that fills whole blocks ends
	    // with one, and the next read returns 0. Empty input writes only the prefix and suffix.
	    if (numBytes < blockSize())
	    	break;
	        writeLineSuffix(bStream);
	        }while (true);
	    writeSuffix(bStream);
	    }

public String encodeBytes(byte[] someData)
 {
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    ByteArrayInputStream in = new ByteArrayInputStream(someData);
	      try {     
	            encodeStream(in, out);        
	            // ISO-8859-1 maps each byte to exactly one char, so the text matches the encoded
	            // bytes.
	            return out.toString("8859_1");//跟 new String(out.toByteArray(), "8859_1")是一样的     
	        } catch (Exception e) {
	        }  
	    throw new Error("CharacterEncoder.encode internal error");
}
}
